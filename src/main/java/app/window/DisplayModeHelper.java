package app.window;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Display;
import android.view.WindowManager;

public abstract class DisplayModeHelper {
    public static boolean isSmallScreenOnDesktopDisplay(Context context) {
        boolean smallScreen = true;
        // Masks the screen size bits to find the small size class.
        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_SMALL) {
            smallScreen = false;
        }
        // Only true when a window manager is present and the context is on display 1
        if (context.getSystemService(WindowManager.class) == null || getDisplay(context).getDisplayId() != 1) {
            return false;
        }
        return smallScreen;
    }

    public static boolean isDesktopModeDisplay(Context context) {
        // Substring match, so any display whose name contains the text counts.
        return getDisplay(context).getName().contains("DesktopMode");
    }

    /**
     * The display of the context's window manager: the activity's display for an activity (or a
     * dialog on it). Context.getDisplay would throw for a context that is not tied to a display.
     */
    private static Display getDisplay(Context context) {
        return context.getSystemService(WindowManager.class).getDefaultDisplay();
    }

    public static boolean isActivityInMultiWindow(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isInMultiWindowMode();
        }
        // Contexts that are not activities are never reported as multi-window.
        return false;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
