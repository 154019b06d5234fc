/*
 * Abstract AlertDialog subclass; its constructor only hands the context to AlertDialog.
 */
package com.motorola.cn.deskclock.widget;

import android.app.AlertDialog;
import android.content.Context;

public abstract class BaseAlertDialog extends AlertDialog {
    public BaseAlertDialog(Context context) {
        super(context);
    }

}
