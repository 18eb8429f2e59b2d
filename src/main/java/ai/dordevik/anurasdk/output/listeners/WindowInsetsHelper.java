/*
 * Static pass-throughs to the platform WindowInsetsController and WindowInsets.Builder, which
 * exist only from API level 30, so callers may reach them only on such devices. The builder
 * methods forward their type mask and values unchanged.
 */
package ai.dordevik.anurasdk.output.listeners;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

public abstract class WindowInsetsHelper {
    public static void clearAppearance(WindowInsetsController windowInsetsController) {
        // setSystemBarsAppearance sets only the bits named in the mask, taking their values from
        // the first argument. 8 is APPEARANCE_LIGHT_STATUS_BARS and 16 is
        // APPEARANCE_LIGHT_NAVIGATION_BARS, so a value of 0 under mask 24 clears both light flags,
        // and (16, 16) sets only the navigation one.
        windowInsetsController.setSystemBarsAppearance(0, 8 | 16);
    }

    public static void clearLightNavigationBarsAppearance(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, 16);
    }

    public static void clearLightStatusBarsAppearance(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, 8);
    }

    public static void putInsets(WindowInsets.Builder builder, int typeMask, Insets insets) {
        builder.setInsets(typeMask, insets);
    }

    public static void putInsetsIgnoringVisibility(WindowInsets.Builder builder, int typeMask, Insets insets) {
        builder.setInsetsIgnoringVisibility(typeMask, insets);
    }

    public static void putVisible(WindowInsets.Builder builder, int typeMask, boolean visible) {
        builder.setVisible(typeMask, visible);
    }

    public static void setLightNavigationBarsAppearance(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(16, 16);
    }

    public static void setLightStatusBarsAppearance(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(8, 8);
    }
}
