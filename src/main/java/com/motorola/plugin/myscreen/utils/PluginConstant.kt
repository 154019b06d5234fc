package com.motorola.plugin.myscreen.utils

import android.net.Uri

/*My Screen Cmd*/
const val CMD_START = 0
/**
 * In decimal these values are 20, 21 and 39.
 */
const val CMD_START_CLOCK = 0x14
const val CMD_GET_CLOCK_DATA = 0x15
const val CMD_END_CLOCK = 0x27


/*My Screen Result*/
const val KEY_GET_CLOCK_RESULT = "clock_result_info"

/*Clock Changed Uri*/
val URI_CLOCK_CHANGED: Uri = Uri.parse("world_clock_changed")
