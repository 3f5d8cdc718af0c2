/*
 * Declares callbacks that report a MenuModel's state change and ask whether it is supported.
 */
package unnamed;

public interface MenuCallback {
    void onStateChanged(MenuModel model, boolean changed);

    boolean isSupported(MenuModel model);
}
