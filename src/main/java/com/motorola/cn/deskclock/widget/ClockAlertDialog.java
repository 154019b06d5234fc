/*
 * Concrete subclass of the abstract dialog base, adding only a pass-through constructor.
 */
package com.motorola.cn.deskclock.widget;

import android.content.Context;

public class ClockAlertDialog extends BaseAlertDialog {

    public ClockAlertDialog(Context context) {
        super(context);
    }

}
