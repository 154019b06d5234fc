/*
 * Acts as a pass-through activity that logs on creation, starts DeskClock with extra
 * "deskclock.select.tab" set to 3, and then finishes without showing a screen of its own.
 */
package com.motorola.cn.deskclock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import logging.Logger;

public class TimerApiCalls extends Activity {
    private static final String TAG = "TimerApiCalls";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.log(TAG, "onCreate");
        // Forward to the main clock screen with the timer tab selected
        Intent i = new Intent(this, DeskClock.class);
        i.putExtra("deskclock.select.tab", 3);
        this.startActivity(i);
        // Finishing right after the launch removes this content-less activity from the back stack,
        // so Back from DeskClock does not return to a blank screen.
        this.finish();
    }
}
