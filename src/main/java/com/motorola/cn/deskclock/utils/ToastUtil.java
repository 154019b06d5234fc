/*
 * Shows a toast from a string resource or from text, logging an info line first when the context
 * is not an Activity, since such a toast may not appear on the cli display.
 */
package com.motorola.cn.deskclock.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import logging.Logger;

public abstract class ToastUtil {
    public static void showToastResource(Context context,int id,int duration){
        if(!(context instanceof Activity)){
            Logger.info("ToastUtils","makeTextAndShow :: context is not activity, the cli display maybe not show toast");
        }
        Toast.makeText(context,id,duration).show();
    }

    public static void showToast(Context context,String value,int duration){
        if(!(context instanceof Activity)){
            Logger.info("ToastUtils","makeTextAndShow :: context is not activity, the cli display maybe not show toast");
        }
        Toast.makeText(context,value,duration).show();
    }



}
