package util;

import android.view.View;

import java.util.Calendar;

/**
 * Measuring and hand angles shared by the analog clock views.
 */
public final class ClockUtils {

    private ClockUtils() {
    }

    /**
     * EXACTLY and AT_MOST give the spec size, UNSPECIFIED the default. The views pass their last
     * half side as the default, so a bound spec must not be capped by it.
     */
    public static int measureSize(int measureSpec, int defaultSize) {
        int size = View.MeasureSpec.getSize(measureSpec);
        switch (View.MeasureSpec.getMode(measureSpec)) {
            case View.MeasureSpec.EXACTLY:
            case View.MeasureSpec.AT_MOST:
                return size;
            default:
                return defaultSize;
        }
    }

    /**
     * Hour, minute and second hand angles in degrees for the current time in the default zone,
     * e.g. 3:30:15 gives 105, 181.5 and 90.
     */
    public static float[] getHandAngles() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        return new float[] {
                ((hour + (minute / 60.0f)) * 360.0f) / 12.0f,
                ((minute + (second / 60.0f)) * 360.0f) / 60.0f,
                (second * 360.0f) / 60.0f
        };
    }
}
