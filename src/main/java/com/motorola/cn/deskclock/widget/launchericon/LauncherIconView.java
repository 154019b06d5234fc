/*
 * Draws a clock icon for the launcher: a themed background bitmap, with hour and minute hand
 * bitmaps rotated around the view centre to match the current time. A system property picks the
 * theme, and the theme picks the background and hand drawables. The hand rectangles are scaled by
 * the ratio of the view size to the background bitmap size. They are rebuilt when the view is
 * attached and whenever its size changes. Attaching also decodes the bitmaps and registers a
 * receiver for time and animation broadcasts, which detaching unregisters; time broadcasts cause a
 * redraw only after an animation broadcast has named this app.
 */
package com.motorola.cn.deskclock.widget.launchericon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.motorola.cn.deskclock.R;
import com.motorola.cn.deskclock.utils.DeviceUtils;

import logging.DebugLog;
import logging.Logger;

import java.util.Calendar;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LauncherIconView extends View {

    private Context context = null;
    private TimeChangeReceiver timeReceiver = null;

    private Bitmap hourBitmap;
    private Bitmap minuteBitmap;

    private RectF hourRect;
    private RectF minuteRect;

    private Paint paint;

    /**
     * Pixel size of the decoded background bitmap, used as the reference size for scaling the
     * hands; zero means it has not been measured yet.
     */
    private int bgWidth = 0;
    private int bgHeight = 0;

    // Redraws and reschedules itself at the start of the next full second.
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            LauncherIconView.this.invalidate();
            long uptimeMillis = SystemClock.uptimeMillis();
            // Delay to the next whole second of uptime: at uptime 12345 the remainder is 345, so
            // the step is 655 and the next run lands at 13000.
            long step = (1000 - (uptimeMillis % 1000));
            getHandler().postAtTime(tickRunnable, uptimeMillis + step);
        }
    };

    /**
     * Set from each animation broadcast; while false, time broadcasts are received but trigger no
     * redraw.
     */
    private boolean playingAnim = false;

    /**
     * Smooths the rotated bitmaps; only the two-argument constructor creates it, and otherwise
     * onDraw sets a null filter.
     */
    private PaintFlagsDrawFilter drawFilter;

    /**
     * One background thread, so queued loadRunnable calls run one after another rather than
     * decoding in parallel.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    // Decodes missing hand bitmaps off the UI thread, then requests a redraw.
    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            if (hourBitmap == null) {
                hourBitmap = BitmapFactory.decodeResource(getResources(), getHoureResourceId());
            }
            if (minuteBitmap == null) {
                minuteBitmap = BitmapFactory.decodeResource(getResources(), getMinuteResoureId());
            }
            // Rectangles are only built while null, so this fills in missing ones without resizing
            // existing ones.
            computeRects(getWidth(), getHeight());
            // postInvalidate rather than invalidate because this runs on the executor thread, not
            // the UI thread.
            LauncherIconView.this.postInvalidate();
        }
    };

    public LauncherIconView(Context context) {
        super(context);
        this.context = context;
    }

    public LauncherIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public LauncherIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Only this constructor decodes the background up front; the others rely on
        // onAttachedToWindow to do it.
        loadBackground();
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
    }

    private int getBgResourceId() {
        String theme = getCurrentTheme();
        // A missing property falls back to the default drawable, as does any unrecognised value in
        // the default branch.
        if (theme == null) {
            return R.drawable.icon_clock_bg;
        }
        switch (theme) {
            case "golden":
                return R.drawable.icon_clock_bg_golden;
            case "chinesestyle":
                return R.drawable.icon_clock_bg_chinesestyle;
            case "redstorm":
                return R.drawable.icon_clock_bg_redstorm;
            case "superhero":
                return R.drawable.icon_clock_bg_superhero;
            case "blue":
                return R.drawable.icon_clock_bg_blue;
            case "pink":
                return R.drawable.icon_clock_bg_pink;
            case "avengers":
                return R.drawable.icon_clock_bg_avengers;
            case "steellegion":
                return R.drawable.icon_clock_bg_steellegion;
            // The "grace" theme value maps to the dew drawables.
            case "grace":
                return R.drawable.icon_clock_bg_dew;
            case "flamearmor":
                return R.drawable.icon_clock_bg_flamearmor;
            case "material":
                return R.drawable.icon_clock_bg_material;
            default:
                return R.drawable.icon_clock_bg;
        }
    }

    private String getCurrentTheme(){
        return DeviceUtils.getSystemProperty("persist.sys.theme");
    }

    private int getHoureResourceId() {
        String theme = getCurrentTheme();
        Logger.info("LauncherIconView", "Theme is : " + theme);
        if (theme == null) {
            return R.drawable.icon_hour;
        }
        switch (theme) {
            case "golden":
                return R.drawable.icon_hour_golden;
            case "chinesestyle":
                return R.drawable.icon_hour_chinesestyle;
            case "redstorm":
                return R.drawable.icon_hour_redstorm;
            case "superhero":
                return R.drawable.icon_hour_superhero;
            case "blue":
                return R.drawable.icon_hour_blue;
            case "pink":
                return R.drawable.icon_hour_pink;
            case "avengers":
                return R.drawable.icon_hour_avengers;
            case "steellegion":
                return R.drawable.icon_hour_steellegion;
            case "grace":
                return R.drawable.icon_hour_dew;
            case "flamearmor":
                return R.drawable.icon_hour_flamearmor;
            case "material":
                return R.drawable.icon_hour_material;
            default:
                return R.drawable.icon_hour;
        }
    }

    private int getMinuteResoureId() {
        String theme = getCurrentTheme();
        if (theme == null) {
            return R.drawable.icon_minute;
        }
        switch (theme) {
            case "golden":
                return R.drawable.icon_minute_golden;
            case "chinesestyle":
                return R.drawable.icon_minute_chinesestyle;
            case "redstorm":
                return R.drawable.icon_minute_redstorm;
            case "superhero":
                return R.drawable.icon_minute_superhero;
            case "blue":
                return R.drawable.icon_minute_blue;
            case "pink":
                return R.drawable.icon_minute_pink;
            case "avengers":
                return R.drawable.icon_minute_avengers;
            case "steellegion":
                return R.drawable.icon_minute_steellegion;
            case "grace":
                return R.drawable.icon_minute_dew;
            case "flamearmor":
                return R.drawable.icon_minute_flamearmor;
            case "material":
                return R.drawable.icon_minute_material;
            default:
                return R.drawable.icon_minute;
        }
    }

    private void drawRotated(Canvas canvas, Bitmap bitmap,
            float degrees, int px, int py, RectF rect) {
        // The rotation stays on the canvas, so the caller must save before and restore after, or
        // the next hand would inherit this angle.
        canvas.rotate(degrees, px, py);
        canvas.drawBitmap(bitmap, null, rect, paint);
    }

    private boolean checkDeskclockComponent(Intent intent) {
        Object components;
        try {
            // From API 33 the typed overload is used; older releases only have the untyped one, so
            // both paths give back an Object checked below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                components = intent.getSerializableExtra("EXTRA_COMPONENTS", HashSet.class);
            } else {
                components = intent.getSerializableExtra("EXTRA_COMPONENTS");
            }
        } catch (RuntimeException e) {
            DebugLog.log("LauncherIconView", true, "checkDeskclockComponent :: " + e.toString());
            return false;
        }
        if (!(components instanceof HashSet)) {
            return false;
        }
        // True when any String element of the set contains this app's package name; other element
        // types and an empty set give false.
        for (Object current : (HashSet<?>) components) {
            if (current instanceof String
                    && ((String) current).contains("com.motorola.cn.deskclock")) {
                return true;
            }
        }
        return false;
    }

    private void registerTimeReceiver() {
        timeReceiver = new TimeChangeReceiver();
        IntentFilter timeFilter = new IntentFilter();
        timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        timeFilter.addAction("launcher.intent.action.ACTION_PLAY_ANIM");
        timeFilter.addAction("com.syteza.intent.action.THEME_CHANGED");
        // Exported, so broadcasts from other apps, such as the animation action, can reach the
        // receiver; unregisterTimeReceiver must undo this on detach.
        context.registerReceiver(timeReceiver, timeFilter, Context.RECEIVER_EXPORTED);
    }

    private void loadBackground() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), getBgResourceId());
        bgWidth = bitmap.getWidth();
        bgHeight = bitmap.getHeight();
        setBackground(new BitmapDrawable(getResources(), bitmap));
    }

    private void computeRects(int w, int h) {
        int centerX = w / 2;
        int centerY = h / 2;

        // Measures the background here if it has not been loaded yet, so the scale below never
        // divides by zero.
        if (bgWidth <= 0 || bgHeight <= 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), getBgResourceId());
            bgWidth = bitmap.getWidth();
            bgHeight = bitmap.getHeight();
        }

        // Example: a 192-pixel view over a 96-pixel background gives a scale of 2; a 10×60 hand
        // becomes 20×120, centred at (96, 96) as left 86, top 36, right 106, bottom 156.
        float widthScale = w / (float)bgWidth;
        float heightScale = h / (float)bgHeight;

        if (hourRect == null) {
            if (hourBitmap == null) {
                hourBitmap = BitmapFactory.decodeResource(getResources(), getHoureResourceId());
            }
            // Before layout, getWidth is 0, so the scale and rectangle are empty; onSizeChanged
            // clears them and rebuilds them at the real size.
            int hourWidth = (int) (hourBitmap.getWidth() * widthScale);
            int hourHeight = (int) (hourBitmap.getHeight() * heightScale);
            // Half sizes use integer division, so an odd width or height loses one pixel in the
            // rectangle.
            hourRect = new RectF(centerX - hourWidth / 2, centerY - hourHeight / 2,
                    centerX + hourWidth / 2, centerY + hourHeight / 2);
        }

        if (minuteRect == null) {
            if (minuteBitmap == null) {
                minuteBitmap = BitmapFactory.decodeResource(getResources(), getMinuteResoureId());
            }
            int minuteWidth = (int) (minuteBitmap.getWidth() * widthScale);
            int minuteHeight = (int) (minuteBitmap.getHeight() * heightScale);
            minuteRect = new RectF(centerX - minuteWidth / 2, centerY - minuteHeight / 2,
                    centerX + minuteWidth / 2, centerY + minuteHeight / 2);
        }
    }

    private void unregisterTimeReceiver() {
        try {
            if(context != null && timeReceiver != null) {
                context.unregisterReceiver(timeReceiver);
            }
        } catch (Exception e) {
            DebugLog.log("LauncherIconView", true, "unRegisterReceiver :: " + e.toString());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        Logger.debug("LauncherIconView", "onAttachedToWindow :: ");
        super.onAttachedToWindow();
        // The paint is created on attach, so a detached view has no paint until it is attached
        // again.
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // Re-decodes everything on each attach, so a theme change is picked up the next time the
        // view is attached.
        loadBackground();
        hourBitmap = BitmapFactory.decodeResource(getResources(), getHoureResourceId());
        minuteBitmap = BitmapFactory.decodeResource(getResources(), getMinuteResoureId());
        // Clearing the rectangles forces computeRects to rescale them from the newly decoded
        // bitmaps.
        hourRect = null;
        minuteRect = null;
        computeRects(getWidth(), getHeight());
        registerTimeReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.debug("LauncherIconView", "onDetachedFromWindow :: ");
        super.onDetachedFromWindow();
        unregisterTimeReceiver();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        final int centerX = getWidth() / 2;
        final int centerY = getHeight() / 2;

        canvas.save();
        canvas.setDrawFilter(drawFilter);
        // Without bitmaps, decoding is handed to the executor and nothing is drawn this frame;
        // loadRunnable then requests another frame.
        if (hourBitmap == null || minuteBitmap == null) {
            executor.execute(loadRunnable);
            canvas.restore();
            return;
        }

        // Half a degree per minute of the day: at 15:30, 930 minutes gives 465 degrees, the same
        // position as 105 degrees.
        float degrees = 360.0f / 12 / 60 * (hour * 60 + minute);
        drawRotated(canvas, hourBitmap, degrees, centerX, centerY, hourRect);

        // Undoes the hour rotation before the minute hand is drawn with its own angle.
        canvas.restore();

        canvas.save();
        // Six degrees per minute, plus the fraction given by the seconds: at 15 minutes 30 seconds
        // the angle is 15.5 × 6 = 93 degrees.
        degrees = 360.0f / 60 * (minute + second / 60.0f);
        drawRotated(canvas, minuteBitmap, degrees, centerX, centerY, minuteRect);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Nulling both rectangles makes computeRects rebuild them for the new size instead of
        // keeping the old scale.
        hourRect = null;
        minuteRect = null;
        computeRects(w, h);
    }

    /**
     * Inner class, so it reads and writes the view's playingAnim and calls its invalidate.
     */
    class TimeChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            switch (action) {
                case "launcher.intent.action.ACTION_PLAY_ANIM":
                    Logger.info("LauncherIconView", "onReceive :: launcher.intent.action.ACTION_PLAY_ANIM");
                    // Enables redraws only when the broadcast's component set includes this app;
                    // any other set turns them off.
                    playingAnim = checkDeskclockComponent(intent);
                    // falls through to refresh the icon
                case Intent.ACTION_TIME_TICK:
                case Intent.ACTION_TIMEZONE_CHANGED:
                case Intent.ACTION_TIME_CHANGED:
                    // The same check covers ticks, time changes and timezone changes, so none of
                    // them redraw until an animation broadcast has set the flag.
                    if (playingAnim) {
                        invalidate();
                    }
                    break;

                default:
                    break;
            }
        }
    }

}
