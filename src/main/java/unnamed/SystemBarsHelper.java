/*
 * Sets the appearance bits selected by mask 16 to 0 on the given controller, leaving all other
 * appearance bits unchanged.
 */
package unnamed;

import android.view.WindowInsetsController;

public abstract class SystemBarsHelper {
    public static void setLightNavigationBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, 16);
    }
}
