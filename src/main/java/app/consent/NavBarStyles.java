/*
 * Helpers for the navigation bar's look. One picks light or dark bar icons through the window's
 * insets controller, and the other decides whether a color counts as light.
 */
package app.consent;

import android.graphics.Color;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public abstract class NavBarStyles {
    public static void setLightNavigationBars(@NonNull Window window, boolean isLightBar) {
        // Use dark navigation bar icons when the navigation bar is light
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window,
                window.getDecorView());
        insetsController.setAppearanceLightNavigationBars(isLightBar);
    }

    public static boolean isLightColor(int color) {
        // Luminance runs from 0 to 1, so white (1.0) is light and mid-grey 0xFF808080 (about 0.22)
        // is not; transparent never counts as light.
        return color != Color.TRANSPARENT && ColorUtils.calculateLuminance(color) > 0.5;
    }
}
