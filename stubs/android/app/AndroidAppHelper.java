/*
 * Stand-in for the Xposed framework's AndroidAppHelper (the host that loads the hook side): the
 * application of the process it runs in.
 */
package android.app;

public final class AndroidAppHelper {
    private AndroidAppHelper() {
    }

    public static Application currentApplication() {
        return ActivityThread.currentApplication();
    }
}
