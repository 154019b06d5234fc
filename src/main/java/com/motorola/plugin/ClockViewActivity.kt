/*
 * Shows the local time and up to three saved world cities on a draggable 24-hour timeline, and
 * lets the user scrub it to preview other moments. onCreate reads the saved cities and builds a
 * WorldClockInfo. updateUI then shows one row per city and calls updateText, which formats each
 * row and, through getGMTHourOffset, shifts that city's strip with resetViewMargin. Dragging
 * hScroll or the dash line calls updateDate, which turns pixels into milliseconds and reruns
 * updateUI in non-init mode. The first init pass of updateText for the local row must run first,
 * because it seeds currentTime and nowDate, and updateDate does nothing while currentTime is 0.
 */
package com.motorola.plugin

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.icu.text.SimpleDateFormat
import android.os.Bundle
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.util.Log
import android.util.TypedValue
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView

import prefs.PrefsManager

import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.TimeUtils
import com.motorola.cn.deskclock.data.CityCountReader
import com.motorola.cn.deskclock.utils.DeviceUtils
import com.motorola.cn.deskclock.utils.TimeTextHelper

import java.text.ParseException
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class ClockViewActivity : Activity(),DashLine.onDashChangeListener {
    val TAG: String = "ClockViewActivity"
    private var hScroll: CustomHorizonalScrollVIew? = null
    private var hScroll2: CustomHorizonalScrollVIew? = null
    /**
     * Half-hour bucket of the last rendered time, used to throttle haptic ticks: -1 means unset,
     * -2 means the first render has been seen, and 0 or 30 is the last bucket ticked.
     */
    private var lastValue = -1

    var local_today: ClockView? = null
    private lateinit var view24: ClockView
    private lateinit var view25: ClockView

    private lateinit var view34: ClockView
    private lateinit var view35: ClockView

    private lateinit var view44: ClockView
    private lateinit var view45: ClockView

    private lateinit var view24_2: ClockViewTop
    private lateinit var view25_2: ClockViewTop

    private lateinit var view34_2: ClockViewTop
    private lateinit var view35_2: ClockViewTop

    private lateinit var view44_2: ClockViewTop
    private lateinit var view45_2: ClockViewTop




    var one_txt: TextView? = null
    var one_txt2: TextView? = null
    var one_city_txt: TextView? = null
    var local_city_txt: TextView? = null
    var local_txt: TextView? = null
    var local_txt2: TextView? = null
    var two_city_txt: TextView? = null
    var two_txt: TextView? = null
    var two_txt2: TextView? = null
    var three_city_txt: TextView? = null
    var three_txt: TextView? = null
    var three_txt2: TextView? = null

    var local_ll:View ?= null
    var local_ll2:View ?= null

    var one_space:View ?= null
    var one_ll:View ?= null
    var one_ll2:View ?= null

    var two_space:View ?= null
    var two_ll:View ?= null
    var two_ll2:View ?= null

    var three_space:View ?= null
    var three_ll:View ?= null
    var three_ll2:View ?= null

    var one_txt_layout: LinearLayout? = null
    var two_txt_layout: LinearLayout? = null
    var three_txt_layout: LinearLayout? = null

    /**
     * Draggable line whose movement is reported through onDashChanged. It is hidden when no cities
     * are configured.
     */
    private var dashView: DashLine? = null
    var close_icon: ImageView?=null

    var mWorldClockInfo:WorldClockInfo?=null

    var localTime:Float? = 0f
    /**
     * Base instant in milliseconds that scroll offsets are measured from. It stays 0 until the
     * local row's first init pass in updateText, and the dash path moves it forward or back.
     */
    var currentTime:Long? = 0
    /**
     * Snapshot of currentTime taken in the same init pass, before any dash movement changes
     * currentTime.
     */
    var currentTimeFinal:Long? = 0


    var cover10_1:View?= null
    var cover10_2:View?= null
    var cover10_3:View?= null
    var cover10_4:View?= null
    var cover16_1:View?= null
    var cover16_2:View?= null
    var cover16_3:View?= null
    var cover16_4:View?= null


    var left_gap1:Space?= null
    var left_gap2:Space?= null
    var left_gap3:Space?= null

    var cover_10_gap1:Space?= null
    var cover_10_gap2:Space?= null
    var cover_10_gap3:Space?= null

    var cover_16_gap1:Space?= null
    var cover_16_gap2:Space?= null
    var cover_16_gap3:Space?= null

    var cover_today_gap1:Space?= null
    var cover_today_gap2:Space?= null
    var cover_today_gap3:Space?= null

    /**
     * hScroll position captured at init alongside currentTime.
     */
    var initscroll:Int? = 0

    /**
     * Instant currently shown on every row. It is also handed to the calendar app as the "time"
     * extra, so it must be set before that layout is tapped.
     */
    var nowDate:Long? = 0

    /**
     * Resolved once, on first use, from the default calendar's zone; every offset and day label
     * compares against this zone for the activity's lifetime.
     */
    val homeTZ: String by lazy {
        Calendar.getInstance(Locale.getDefault()).getTimeZone().getID()
    }


    companion object {
        /**
         * Static, so values outlive an activity instance; onCreate clears both so a new instance
         * does not inherit them.
         */
        var isScrollForLine = false
        var isScrollForScrollView = false

    }
    /**
     * Lets content draw under a transparent status bar and into short-edge display cutouts, while
     * keeping the stable fullscreen layout flags already on the decor view.
     */
    private fun initWindow() {
        val window = window
        val params = window.attributes
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        params.windowAnimations = android.R.style.Animation
        params.layoutInDisplayCutoutMode =
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        window.attributes = params
        val decorView = window.decorView
        var systemUI = decorView.systemUiVisibility
        systemUI = systemUI or (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        decorView.systemUiVisibility = systemUI
    }
    /**
     * Any configuration change delivered here closes the screen instead of relaying it out.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        this.finish()
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Pixel width of the timeline line, which represents a whole day (oneminute minutes). It is
     * read in onCreate and must be non-null before updateDate or resetViewMargin run.
     */
    var oneview :Float? = null
    var oneday = 86400000.toLong()
    /**
     * Minutes in a day, so oneview / oneminute gives pixels per minute.
     */
    var oneminute = 1440f

    /**
     * Wires the two scroll views and the dash line. hScroll drives the time, and hScroll2 only
     * mirrors hScroll's position.
     */
    fun initScrollViewAndDashView() {
        hScroll = findViewById(R.id.hscroll)
        hScroll2 = findViewById(R.id.hscroll2)

        val density = resources.displayMetrics
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,230f,density)

        hScroll?.setCanScroll(true)
        // Only user touches on hScroll change the time; programmatic scrolls are mirrored to
        // hScroll2 but leave the time alone.
        hScroll?.setOnScrollChangeListener { _, scrollX, scrollY, oldScrollX, _ ->
                Log.d("lookTIme","new: " + scrollX +" old " + oldScrollX)
            val delta = scrollX - oldScrollX
                if (hScroll?.isTouch!!) {
                    updateDate(delta,scrollX)
                }
                hScroll2?.scrollTo(scrollX, scrollY)
        }

        dashView = findViewById(R.id.dashView)
        dashView?.setDashChangerListener(this@ClockViewActivity)
        dashView?.setCanScroll(true)
    }

    /**
     * Converts a pixel movement into a new displayed instant and redraws every row without
     * resetting the layout.
     */
    fun updateDate(delta1:Int,scrollX: Int,isDash:Boolean=false){
        // Does nothing until updateText has seeded currentTime during the first local pass.
        if(currentTime != 0L){
            var delta = 0f
            if(!isDash){
                // Absolute mode: the distance from hScroll.scrollValue becomes an offset from
                // currentTime, so currentTime stays fixed. Example: with oneview 1440 px,
                // 1440/1440 = 1 minute per pixel, so 10 px gives 600000 ms.
                delta = oneminute / oneview!! * (scrollX- hScroll?.scrollValue!!) * 60 * 1000

                nowDate = currentTime?.plus(delta.toLong())
            }else{
                // Dash mode is relative: each step is added to both currentTime and nowDate, so
                // steps accumulate.
                delta = oneminute / oneview!! * (delta1) * 60 * 1000

                currentTime = currentTime?.plus(delta.toLong())
                nowDate = nowDate?.plus(delta.toLong())
            }
            // Passes isinit false, so views are not reset and updateText formats nowDate instead
            // of re-reading the clock.
            updateUI(mWorldClockInfo,false,nowDate!!)
        }
    }

    /**
     * Called by the dash line while it moves. Its step delta goes through updateDate's dash
     * branch.
     */
    override fun onDashChanged(delta: Int, current: Int) {
        Log.d("lookthvvv","delta =  "+delta +" current = " + current)

            // Position of the dash relative to its centre plus initial offset.
            val delta1:Int = (current.toFloat() - dashView?.midX!! - dashView?.initX!!).toInt()

        updateDate(delta,delta1,true)
    }



    /**
     * Binds every view, sets the window style, reads the saved cities and renders the first state.
     * The order matters: initScrollViewAndDashView must run before updateUI, because the local
     * init pass reads hScroll.scrollX.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clock_view)
        initWindow()
        setLightNavigationBar(!isNightMode(this))
        isScrollForScrollView = false
        isScrollForLine = false
        lastValue = -1
        local_today = findViewById(R.id.local_today)

        view24 = findViewById(R.id.view24)
        view25 = findViewById(R.id.view25)
        view34 = findViewById(R.id.view34)
        view35 = findViewById(R.id.view35)
        view44 = findViewById(R.id.view44)
        view45 = findViewById(R.id.view45)

        view24_2 = findViewById(R.id.view24_2)
        view25_2 = findViewById(R.id.view25_2)
        view34_2 = findViewById(R.id.view34_2)
        view35_2 = findViewById(R.id.view35_2)
        view44_2 = findViewById(R.id.view44_2)
        view45_2 = findViewById(R.id.view45_2)

        local_city_txt= findViewById(R.id.local_city_txt)
        local_txt = findViewById(R.id.local_txt)
        local_txt2 = findViewById(R.id.local_txt2)

        local_ll = findViewById(R.id.local_ll)
        local_ll2 = findViewById(R.id.local_ll2)

        one_txt_layout = findViewById(R.id.one_txt_layout)
        two_txt_layout = findViewById(R.id.two_txt_layout)
        three_txt_layout = findViewById(R.id.three_txt_layout)

        one_city_txt= findViewById(R.id.one_city_txt)
        one_txt = findViewById(R.id.one_txt)
        one_txt2 = findViewById(R.id.one_txt2)
        two_city_txt= findViewById(R.id.two_city_txt)
        two_txt = findViewById(R.id.two_txt)
        two_txt2 = findViewById(R.id.two_txt2)
        three_city_txt= findViewById(R.id.three_city_txt)
        three_txt = findViewById(R.id.three_txt)
        three_txt2 = findViewById(R.id.three_txt2)

        one_space = findViewById(R.id.one_space)
        one_ll = findViewById(R.id.one_ll)
        one_ll2 = findViewById(R.id.one_ll2)

        two_space = findViewById(R.id.two_space)
        two_ll = findViewById(R.id.two_ll)
        two_ll2 = findViewById(R.id.two_ll2)

        three_space = findViewById(R.id.three_space)
        three_ll = findViewById(R.id.three_ll)
        three_ll2 = findViewById(R.id.three_ll2)


        cover10_1 = findViewById(R.id.cover10_1)
        cover10_2 = findViewById(R.id.cover10_2)
        cover10_3 = findViewById(R.id.cover10_3)
        cover10_4 = findViewById(R.id.cover10_4)
        cover16_1 = findViewById(R.id.cover16_1)
        cover16_2 = findViewById(R.id.cover16_2)
        cover16_3 = findViewById(R.id.cover16_3)
        cover16_4 = findViewById(R.id.cover16_4)

        left_gap1 = findViewById(R.id.left_space1)
        left_gap2 = findViewById(R.id.left_space2)
        left_gap3 = findViewById(R.id.left_space3)

        cover_10_gap1 = findViewById(R.id.cover_10_space1)
        cover_10_gap2 = findViewById(R.id.cover_10_space2)
        cover_10_gap3 = findViewById(R.id.cover_10_space3)

        cover_16_gap1 = findViewById(R.id.cover_16_space1)
        cover_16_gap2 = findViewById(R.id.cover_16_space2)
        cover_16_gap3 = findViewById(R.id.cover_16_space3)

        cover_today_gap1 = findViewById(R.id.cover_today_space1)
        cover_today_gap2 = findViewById(R.id.cover_today_space2)
        cover_today_gap3 = findViewById(R.id.cover_today_space3)

        close_icon  = findViewById(R.id.close_icon)
        val calendarLayout = findViewById<RelativeLayout>(R.id.calendar_layout)
        local_today?.setPaintColor()
        close_icon?.setOnClickListener {
            finish()
        }


        // The calendar entry is only shown when the calendar package is installed.
        if (DeviceUtils.isAppInstalled(this,"com.motorola.cn.calendar")){
            calendarLayout.visibility =  View.VISIBLE
            calendarLayout.setOnClickListener {
                val i = Intent("com.motorola.cn.calendar.NEWBUILD")
                i.setComponent(
                    ComponentName(
                        "com.motorola.cn.calendar",
                        "com.motorola.cn.calendar.newbuild.NewBuildActivity"
                    )
                )
                val extras = Bundle()
                extras.putLong("id", -1)
                // Hands the displayed instant to the calendar's create screen, then closes this
                // screen.
                extras.putLong("time", nowDate!!)
                i.putExtras(extras)
                startActivity(i)
                finish()
            }
        }else{
            calendarLayout.visibility = View.GONE
        }

        val resources = this.resources
        // Must be set before any scroll or resetViewMargin call, which dereference it with !!.
        oneview = resources?.getDimension(R.dimen.screen_activity_line_width)


        val shared = PrefsManager.getInstance(this).getPreferences()
        val map = CityCountReader.loadCities(shared)

        var citys= arrayListOf<City>()
        // Each saved city's display text is looked up as a string resource named by its city id.
        map.forEach { _, v ->
            val city_timeZone =  getString(getStringResByName(this,v.mCityId))

            // Takes the text between "=" and "|" and strips leading and trailing colons. If either
            // marker is missing, it uses the raw time-zone id as the name.
            val city_name =subString(city_timeZone,"=","|")?.trim(':')?:v.mTimeZone
            var city = City(
                city_name,
                v.mTimeZone,
                v.mCityId
            )
            citys.add(city)

        }
        initScrollViewAndDashView()
        // citys is never null here, so updateUI runs even with an empty list, which hides the city
        // rows and dash line.
        citys?.let {
            var infoData = WorldClockInfo(it)
            updateUI(infoData)
        }
    }

    /**
     * Resolves a string resource id by name in this app's package. It returns 0 when no such
     * string exists, and getString(0) then throws Resources.NotFoundException.
     */
    fun getStringResByName(
        context: Context,
        strName: String?
    ): Int {
        val resource = context.resources
        val curPackageName = context.packageName
        return resource.getIdentifier(strName, "string", curPackageName)
    }

    /**
     * Returns the text between the first strStart and the first strEnd. If either marker is
     * absent, it returns null, so the caller falls back to the time zone. If strEnd occurs before strStart,
     * substring throws StringIndexOutOfBoundsException.
     */
    fun subString(
        str: String,
        strStart: String,
        strEnd: String
    ): String? {
        /* 找出指定的2个字符在 该字符串里面的 位置 */
        val strStartIndex = str.indexOf(strStart)
        val strEndIndex = str.indexOf(strEnd)
        /* index 为负数 即表示该字符串中 没有该字符 */
        if (strStartIndex < 0) {
            return null
        }
        if (strEndIndex < 0) {
            return null
        }
        /* 开始截取 */
        val result = str.substring(strStartIndex, strEndIndex).substring(strStart.length)
        return result
    }

    /**
     * Sets or clears the light navigation bar flag (0x10) on the decor view.
     */
    fun setLightNavigationBar(light: Boolean) {
        // Only the light-navigation bit changes; every other flag on the decor view is kept.
        val uiVisibility = window.decorView.systemUiVisibility
        var result = uiVisibility
        result = if (light) {
            Log.d(TAG,"setLightNavigationBar: balck $light")
            uiVisibility or 0x00000010
        }else {
            Log.d(TAG,"setLightNavigationBar: white $light")
            uiVisibility and 0x00000010.inv()
        }
        window.decorView.systemUiVisibility = result
    }




    /**
     * Checks only the night bits of uiMode, so an undefined night mode counts as day.
     */
    fun isNightMode(context: Context): Boolean {
        return (context.resources.configuration.uiMode
                and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }



    /**
     * Hides every row, cover and spacer for the three city slots. The local row is not touched,
     * and updateUI re-shows only the slots it fills.
     */
    fun resetView(){
        one_txt_layout?.visibility = View.GONE
        one_space?.visibility = View.GONE
        one_ll?.visibility = View.GONE
        one_ll2?.visibility = View.GONE
        cover10_2?.visibility = View.GONE
        cover16_2?.visibility = View.GONE


        two_txt_layout?.visibility = View.GONE
        two_space?.visibility = View.GONE
        two_ll?.visibility = View.GONE
        two_ll2?.visibility = View.GONE
        cover10_3?.visibility = View.GONE
        cover16_3?.visibility = View.GONE


        three_txt_layout?.visibility = View.GONE
        three_space?.visibility = View.GONE
        three_ll?.visibility = View.GONE
        three_ll2?.visibility = View.GONE
        cover10_4?.visibility = View.GONE
        cover16_4?.visibility = View.GONE


        left_gap1?.visibility = View.GONE
        left_gap2?.visibility = View.GONE
        left_gap3?.visibility = View.GONE

        cover_10_gap1 ?.visibility = View.GONE
        cover_10_gap2?.visibility = View.GONE
        cover_10_gap3?.visibility = View.GONE

        cover_16_gap1?.visibility = View.GONE
        cover_16_gap2?.visibility = View.GONE
        cover_16_gap3?.visibility = View.GONE

        cover_today_gap1?.visibility = View.GONE
        cover_today_gap2?.visibility = View.GONE
        cover_today_gap3?.visibility = View.GONE

    }

    /**
     * Returns the first non-null of the given values.
     */
    fun firstNonNull(first: CharSequence?, second: CharSequence?, fallback: CharSequence): CharSequence {
        return first ?: second ?: fallback
    }

    /**
     * Formats one row: the city name, the time in the city's zone, and a day label with the hour
     * difference from homeTZ. A null zone means the device default, which is used for the local
     * row. newdate of -1 means the current moment.
     */
    fun updateText(
        city__txt: TextView?,
        date_txt :TextView?,
        even_txt :TextView?,
        city_name:String?,
        city_time_zone:String?,
        islocal:Boolean=false,
        isInit:Boolean = true,
        newdate:Long = -1,
        ll_view1: View?=null,
        ll_view2: View?=null
    ) {

        val city_time = if (city_time_zone == null) {
            TimeZone.getDefault()
        }else {
            TimeZone.getTimeZone(city_time_zone)
        }

        // Starts at the current instant in the city's zone, and is replaced by newdate when one is
        // given.
        val instance: Calendar = Calendar.getInstance(city_time)

        var mWorldTime = "";
        if(newdate != (-1).toLong()){
            instance.setTimeInMillis(newdate)
        }

         // Only the local row's init pass seeds the shared timeline state, so the city rows' calls
         // never overwrite currentTime.
         if(islocal){

             if(isInit){
                 Log.d("lookTIme","currentTime: "+currentTime)
                 currentTime = instance.getTimeInMillis()
                 currentTimeFinal = currentTime
                 nowDate = currentTime
                 initscroll = hScroll?.scrollX

                 Log.d("lookTIme","ss2: "+ DateUtils.formatDateTime(
                     this,
                     currentTime!!,
                     DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME
                 ))

             }
        }

        val localTZ = TimeZone.getTimeZone(homeTZ)
        // Computes the hour-difference text and, as a side effect, repositions this row's strip
        // through resetViewMargin.
        val offset_string: String? = getGMTHourOffset(city_time,localTZ,this@ClockViewActivity,ll_view1,this::resetViewMargin,date_txt,ll_view2)
        val time_between = ", " +(offset_string?.trim().toString()?:"")
        // The init pass uses TimeUtils' day label. Scrubbing passes compute yesterday, today or
        // tomorrow for newdate, and fall back to "month / day" (MONTH is 0-based, hence +1) when
        // the date is further away.
        mWorldTime = if(isInit){
            val homeZone = TimeZone.getTimeZone(homeTZ)
            TimeUtils.getDayBeforeText(city_time,homeZone,this@ClockViewActivity).trim()
        }else{
            val homeZone = TimeZone.getTimeZone(homeTZ)
            val offset = getOffsetHour(city_time,homeZone,this)
            val millis = offset*60*60*1000
            instance.set(Calendar.SECOND,0)
            instance.set(Calendar.MILLISECOND,0)
            val month = instance.get(Calendar.MONTH)+1
            val day = instance.get(Calendar.DATE)
            Log.d("xxxyyy","xxx: ${millis} all ${instance.getTimeInMillis()+millis}")
            Log.d("xxxyyy","xxxyyy: month ${instance.get(Calendar.MONTH)} DAY ${instance.get(Calendar.DAY_OF_MONTH)} houe ${instance.get(Calendar.HOUR_OF_DAY)} min ${instance.get(Calendar.MINUTE)}")
            val ss = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val homeTZ2 = TimeZone.getTimeZone(homeTZ)
            getTimeZoneDayBefore2(city_time,homeTZ2,this@ClockViewActivity,newdate)?:month.toString()+" / "+ day
        }
        // The pattern literals are never null, so firstNonNull always returns its first argument:
        // 24-hour "HH:mm", or 12-hour "hh:mm" followed by the localized day period.
        val time1 = if(DateFormat.is24HourFormat(this)){
            "" + DateFormat.format(firstNonNull("HH:mm", "hh:mm", "HH:mm"), instance)
        }else{
            var Ampm = TimeTextHelper.getDayPeriodText(this,instance)
            "${DateFormat.format(firstNonNull("hh:mm", "HH:mm", "hh:mm"), instance)}, $Ampm"
        }
        getMinuteStringIndex(time1,":",",")

        val text1 = time1
        val minute = instance.get(Calendar.MINUTE)
        // Buckets the minute into the first or second half of the hour for haptic feedback.
        val minuteString: String = if (minute >= 30) {
            "30"
        } else {
            "00"
        }
        // Ticks once each time the bucket changes. The first call after onCreate only marks
        // lastValue as seen (-2). lastValue is shared by every row, so the last row formatted sets
        // what the next call compares against.
        if (minuteString == "30") {

            if (lastValue == -1) {
                lastValue = -2
            } else {
                if (lastValue != 30) {
                    lastValue = 30
                    hScroll?.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
                }
            }

        } else if (minuteString == "00") {
            if (lastValue == -1) {
                lastValue = -2
            } else {
                if (lastValue != 0) {
                    lastValue = 0
                    hScroll?.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
                }
            }
        }
        // trimIndent removes common leading indentation and blank edge lines.
        val text_city = city_name.toString().trimIndent()
        val text_date = text1.trimIndent()
        val text_even = (mWorldTime+time_between).trimIndent()

        Log.d("xxxx","text1: "+ text_date)

        city__txt?.text = text_city
        date_txt?.text = text_date
        even_txt?.text = text_even
        city__txt?.isSelected = true
        date_txt?.isSelected = true
        even_txt?.isSelected = true

    }

    /**
     * Compares the zone's offset with the home zone's offset at the current instant, as fractional
     * hours. Example: +5.5 h against +8 h gives abs 2.5; the zone is behind, so the callback gets
     * -2.5 and the "after" plural is used. The plural quantity is 1 when abs <= 1, otherwise 2.
     */
    fun getGMTHourOffset(
        timezone: TimeZone,
        homeZone: TimeZone,
        context: Context,
        view: View?,
        resetViewOffset: (View?, Float?, TextView?, View?) -> Unit,
        whichTextview: TextView? = null,
        view2: View?
    ): String? {
        val timeInMillis = Calendar.getInstance(homeZone).timeInMillis
        val offset = timezone.getOffset(timeInMillis)
        val homeOffset = homeZone.getOffset(timeInMillis)
        val hourMillis = 3600000f
        val hours = offset / hourMillis
        val homeHours = homeOffset / hourMillis
        val abs = Math.abs(homeHours - hours)
        val hoursText = TimeUtils.localizeNumber(abs.toString())
        val quantity = if (abs <= 1.0f) 1 else 2
        if (hours < homeHours) {
            resetViewOffset(view, -abs, whichTextview, view2)
            return context.resources.getQuantityString(R.plurals.Nhours_description_after_screen, quantity, hoursText)
        }
        if (hours > homeHours) {
            resetViewOffset(view, abs, whichTextview, view2)
            return context.resources.getQuantityString(R.plurals.Nhours_description_before_screen, quantity, hoursText)
        }
        // Equal offsets pass 0 to the callback and use the "before" plural with the localized 0.
        resetViewOffset(view, 0.0f, whichTextview, view2)
        return context.resources.getQuantityString(R.plurals.Nhours_description_before_screen, quantity, hoursText)
    }

    /**
     * Like getGMTHourOffset, but integer division truncates each offset toward zero first, so +5.5
     * h counts as 5. Equal whole hours return -1 rather than 0.
     */
    fun getOffsetHour(timezone: TimeZone, homeZone: TimeZone, context: Context): Long {
        val timeInMillis = Calendar.getInstance(homeZone).timeInMillis
        val offset = timezone.getOffset(timeInMillis)
        val homeOffset = homeZone.getOffset(timeInMillis)
        val hours = (offset / 3600000L).toInt()
        val homeHours = (homeOffset / 3600000L).toInt()
        val abs = Math.abs(homeHours - hours)
        if (hours < homeHours) {
            return -abs.toLong()
        }
        if (hours > homeHours) {
            return abs.toLong()
        }
        return -1L
    }

    /**
     * Integer day number for a Gregorian date, so that dates in different months or years differ
     * by exact day counts. For month 1 or 2, a is 1, which treats January and February as months
     * 13 and 14 of the year before; for months 3 to 12, a is 0.
     */
    fun getJulianDay(year: Int, month: Int, day: Int): Int {
        val a = (14 - month) / 12
        val y = year + 4800 - a
        return day + ((month + a * 12 - 3) * 153 + 2) / 5 + y * 365 + y / 4 - y / 100 + y / 400 - 32045
    }

    /**
     * Compares the calendar date of data in the city's zone with today's date in homeZone. The
     * comparison uses now, not data, for the home side. It returns null when the two are more than
     * one day apart.
     */
    fun getTimeZoneDayBefore2(timezone: TimeZone, homeZone: TimeZone, context: Context?, data: Long): String? {
        val instance = Calendar.getInstance(timezone)
        instance.timeInMillis = data
        val gmtYear = instance.get(Calendar.YEAR)
        val gmtMonth = instance.get(Calendar.MONTH)
        val gmtDay = instance.get(Calendar.DAY_OF_YEAR)
        val gmtDate = instance.get(Calendar.DAY_OF_MONTH)
        val current = Calendar.getInstance(homeZone)
        val timeInMillis = current.timeInMillis
        val currentYear = current.get(Calendar.YEAR)
        val currentMonth = current.get(Calendar.MONTH)
        val currentDay = current.get(Calendar.DAY_OF_YEAR)
        val currentDate = current.get(Calendar.DAY_OF_MONTH)
        Log.d("newdddaaattt", "gmtMonth: " + gmtMonth)
        Log.d("newdddaaattt", "gmtDay: " + gmtDay)
        Log.d("newdddaaattt", "currentMonth: " + currentMonth)
        Log.d("newdddaaattt", "currentDay: " + currentDay)
        timezone.getOffset(timeInMillis)
        homeZone.getOffset(timeInMillis)
        // Day numbers are used instead of DAY_OF_YEAR, so the last day of one year and the first
        // day of the next still differ by 1.
        val julianDay = getJulianDay(gmtYear, gmtMonth + 1, gmtDate)
        val currentJulianDay = getJulianDay(currentYear, currentMonth + 1, currentDate)
        val padToday = TimeUtils.needsTodayPadding()
        return if (currentJulianDay - julianDay == 1) {
            context!!.getString(R.string.world_time_yesterday)
        } else if (julianDay == currentJulianDay) {
            if (padToday) {
                // Three spaces are appended to the today label when TimeUtils.needsTodayPadding()
                // says so.
                context!!.getString(R.string.world_time_today) + "   "
            } else {
                context?.getString(R.string.world_time_today) ?: ""
            }
        } else if (julianDay - currentJulianDay == 1) {
            context!!.getString(R.string.world_time_tomorrow)
        } else {
            null
        }
    }

    /**
     * Returns time formatted as a day followed by a fixed label chosen by diff: 0, 1 and -1 each
     * map to their own label. It returns null when time is null.
     */
    @Throws(ParseException::class)
    fun getDayWeek(time: Long?, time2: Long?): String? {
        Log.d("woqvvv", "time " + time + "  time2  " + time2)
        if (time != null) {
            val format = SimpleDateFormat("yyyy-MM-dd")
            val otherDay = format.format(time2)
            val day = format.format(Date(time))
            // Both strings are parsed back at midnight in the default zone, so diff is the gap
            // between the two days' starts.
            val diff = format.parse(otherDay).time - format.parse(day).time
            val label: Any = if (diff == 0L) {
                "今天"
            } else if (diff == 1L) {
                "昨天"
            } else if (diff == -1L) {
                "明天"
            } else {
                Calendar.getInstance().time = Date(time)
                Unit
            }
            return day + " " + label
        }
        return null
    }

    /**
     * Approximate sunrise or sunset time for the given position, as {hour, minute}.
     */
    fun getDayTime(lat: Double, lng: Double, isSunRise: Boolean): IntArray {
        // Iterates until the estimated event time, in degrees of rotation, changes by less than
        // 0.1 between passes, starting from 180.
        val latRad = Math.toRadians(lat)
        val now = Calendar.getInstance()
        val epoch = Calendar.getInstance()
        epoch.set(2000, 0, 1)
        // Whole days elapsed since the fixed epoch set just above, using the device's default
        // zone.
        val days = ((now.timeInMillis - epoch.timeInMillis) / 86400000).toInt()
        val sinAltitude = Math.sin(Math.toRadians(-0.833))
        var utPrevious = 180.0
        var ut = 0.0
        while (Math.abs(ut - utPrevious) >= 0.1) {
            val centuries = (days + utPrevious / 360.0) / 36525
            val meanAnomaly = Math.toRadians(35999.05 * centuries + 357.528)
            val longitudeDeg = 36000.777 * centuries + 280.46 + Math.sin(meanAnomaly) * 1.915
            val two = 2.0
            val doubleAnomaly = two * meanAnomaly
            val eclipticLongitude = Math.toRadians(longitudeDeg + Math.sin(doubleAnomaly) * 0.02)
            val declination = Math.asin(Math.sin(Math.toRadians(23.4393 - centuries * 0.013)) * Math.sin(eclipticLongitude))
            val equation = utPrevious - 180 - Math.sin(meanAnomaly) * 1.915 - Math.sin(doubleAnomaly) * 0.02
            Math.sin(two * eclipticLongitude)
            Math.sin(4 * eclipticLongitude)
            // The hour angle at which the sun reaches the target altitude for this latitude and
            // declination, negated for sunrise so the event falls before solar noon.
            var hourAngle = Math.toDegrees(Math.acos(sinAltitude - Math.tan(latRad) * Math.tan(declination)))
            val base = utPrevious - equation - lng
            if (isSunRise) {
                hourAngle = -hourAngle
            }
            ut = base + hourAngle
            utPrevious = ut
        }
        val degreesPerHour = 15.0
        val zoneHours = lng / degreesPerHour
        val sign = if (lng >= 0.0) 1 else -1
        val result = IntArray(2)
        // Converts degrees to hours at 15 degrees per hour and adds a whole-hour zone estimate
        // from longitude. Result[1] is the fractional hour times 60.
        val hours = ut / degreesPerHour + (zoneHours + sign).toInt()
        result[0] = hours.toInt()
        result[1] = (60 * (hours - result[0])).toInt()
        return result
    }

    /**
     * Shifts a city's timeline strip so its hours line up under the local timeline, and picks
     * which pair of ClockView and ClockViewTop variants is drawn. It is posted to the view's queue
     * so it runs after layout. offsetHour must be non-null.
     */
    fun resetViewMargin(ll_view : View?,offsetHour :Float? ,ll2_view :TextView? ,ll2_view2 :View?){
        ll_view?.post {
            if(offsetHour!! < 0 ){
               // A negative offset shifts by the complementary (24 + offset) hours. Example: -3 h
               // with oneview 1440 gives 21 * 60 * 1 = 1260, so left becomes -1260.
               val offset = ((24+offsetHour)*60 * (oneview!!/oneminute)).toInt()
                 val force_view_offset = -offset

                ll_view.left = force_view_offset
                ll2_view2?.left = force_view_offset
                // The row is identified by comparing its date TextView with the known row fields.
                // Behind-home zones show the *5 variants and hide the *4 tops; the local_txt
                // branch also switches the three_txt views.
                if(ll2_view == one_txt){

                    view25.setPaintColor()
                    view25.invalidate()
                    view25_2.visibility = View.VISIBLE
                    view24_2.visibility = View.INVISIBLE

                    Log.d("isit_this","isit_this: 11")

                }else if(ll2_view == two_txt){

                    view35.setPaintColor()
                    view35.invalidate()
                    view35_2.visibility = View.VISIBLE
                    view34_2.visibility = View.INVISIBLE

                    Log.d("isit_this","isit_this: 22")

                }else if(ll2_view == three_txt){
                    view45.setPaintColor()
                    view45.invalidate()
                    view45_2.visibility = View.VISIBLE
                    view44_2.visibility = View.INVISIBLE

                    Log.d("isit_this","isit_this: 33")

                }else if(ll2_view == local_txt){


                    view45.setPaintColor()
                    view45.invalidate()
                    view45_2.visibility = View.VISIBLE
                    view44_2.visibility = View.INVISIBLE

                    Log.d("isit_this","isit_this: 44")
                }

            }else if(offsetHour!! > 0){

                // Example: +3 h with oneview 1440 gives 180, so left becomes -180. Ahead-of-home
                // zones show the *4 variants.
                val offset = (offsetHour*60  * (oneview!!/oneminute)).toInt()
                ll_view.left = -offset
                ll2_view2?.left = -offset
                if(ll2_view == one_txt){

                    view24.setPaintColor()
                    view24.invalidate()

                    view24_2.visibility = View.VISIBLE
                    view25_2.visibility = View.INVISIBLE

                }else if(ll2_view == two_txt){

                    view34.setPaintColor()
                    view34.invalidate()

                    view34_2.visibility = View.VISIBLE
                    view35_2.visibility = View.INVISIBLE
                }else if(ll2_view == three_txt){
                    view44.setPaintColor()
                    view44.invalidate()

                    view44_2.visibility = View.VISIBLE
                    view45_2.visibility = View.INVISIBLE
                }

            }else{

                // With equal offsets the strip is not moved, and the *4 variants are shown as for
                // zones ahead.
                if(ll2_view == one_txt){

                    view24.setPaintColor()
                    view24.invalidate()

                    view24_2.visibility = View.VISIBLE
                    view25_2.visibility = View.INVISIBLE

                }else if(ll2_view == two_txt){

                    view34.setPaintColor()
                    view34.invalidate()

                    view34_2.visibility = View.VISIBLE
                    view35_2.visibility = View.INVISIBLE
                }else if(ll2_view == three_txt){
                    view44.setPaintColor()
                    view44.invalidate()

                    view44_2.visibility = View.VISIBLE
                    view45_2.visibility = View.INVISIBLE
                }
            }

        }
    }
    /**
     * Runs on every focus change, gained or lost, and fades the dash line in over 500 ms after a
     * 300 ms delay.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val animation: Animation = AlphaAnimation(0.0f, 1.0f)
        animation.duration = 500
        dashView?.postDelayed({
            dashView?.startAnimation(animation)
            dashView?.alpha = 1f
        }, 300)


    }
    /**
     * Lays out and fills the rows for worldClockInfo. isinit true resets every slot and re-reads
     * the clock; false keeps the layout and formats newdate.
     */
    fun updateUI(worldClockInfo: WorldClockInfo?,isinit:Boolean=true,newdate:Long=-1){
        mWorldClockInfo = worldClockInfo

        val citys =   worldClockInfo?.city
        if(isinit){
            resetView()
        }

        val localString = getResources().getString(R.string.local)
        // The local row is always formatted first, so its init pass seeds currentTime before any
        // city row runs.
        updateText(local_city_txt,local_txt,local_txt2,localString,null,true,isinit,newdate)
        if(citys.isNullOrEmpty()){
            local_ll?.visibility = View.GONE
            local_ll2?.visibility = View.GONE
            dashView?.visibility = View.GONE

        }else{
            local_ll?.visibility = View.VISIBLE
            local_ll2?.visibility = View.VISIBLE
            dashView?.visibility = View.VISIBLE

            // Spacers are hidden, then re-shown only for slots that receive a city below.
            left_gap1?.visibility = View.GONE
            left_gap2?.visibility = View.GONE
            left_gap3?.visibility = View.GONE

            cover_10_gap1 ?.visibility = View.GONE
            cover_10_gap2?.visibility = View.GONE
            cover_10_gap3?.visibility = View.GONE

            cover_16_gap1?.visibility = View.GONE
            cover_16_gap2?.visibility = View.GONE
            cover_16_gap3?.visibility = View.GONE


            var times :Int =0
             // Cities fill slots by position. The when has branches only for positions 0 to 2, so
             // a fourth or later city gets no row.
             for(city in citys){
                 times = times+1
                 when (times-1){
                     0->{
                         one_txt_layout?.visibility = View.VISIBLE

                         one_space?.visibility = View.VISIBLE

                         left_gap1?.visibility = View.VISIBLE

                         cover_10_gap1 ?.visibility = View.VISIBLE
                         cover_16_gap1?.visibility = View.VISIBLE
                         cover_today_gap1?.visibility = View.VISIBLE

                         one_ll?.visibility = View.VISIBLE
                         one_ll2?.visibility = View.VISIBLE
                         cover10_2?.visibility = View.VISIBLE
                         cover16_2?.visibility = View.VISIBLE

                         updateText(one_city_txt,one_txt,one_txt2,city.city_name,city.city_time_zone,false,isinit,newdate,one_ll,one_ll2)
                    }
                    1->{
                        two_txt_layout?.visibility = View.VISIBLE

                        two_space?.visibility = View.VISIBLE

                        left_gap2?.visibility = View.VISIBLE

                        cover_10_gap2?.visibility = View.VISIBLE
                        cover_16_gap2?.visibility = View.VISIBLE
                        cover_today_gap2?.visibility = View.VISIBLE

                        two_ll?.visibility = View.VISIBLE
                        two_ll2?.visibility = View.VISIBLE
                        cover10_3?.visibility = View.VISIBLE
                        cover16_3?.visibility = View.VISIBLE

                        updateText(two_city_txt,two_txt,two_txt2,city.city_name,city.city_time_zone,false,isinit,newdate,two_ll,two_ll2)
                    }
                    2->{
                        three_txt_layout?.visibility = View.VISIBLE

                        three_space?.visibility = View.VISIBLE
                        left_gap3?.visibility = View.VISIBLE

                        cover_10_gap3?.visibility = View.VISIBLE
                        cover_16_gap3?.visibility = View.VISIBLE
                        cover_today_gap3?.visibility = View.VISIBLE

                        three_ll?.visibility = View.VISIBLE
                        three_ll2?.visibility = View.VISIBLE
                        cover10_4?.visibility = View.VISIBLE
                        cover16_4?.visibility = View.VISIBLE

                        updateText(three_city_txt,three_txt,three_txt2,city.city_name,city.city_time_zone,false,isinit,newdate,three_ll,three_ll2)

                    }


                }
            }
        }


    }
}
