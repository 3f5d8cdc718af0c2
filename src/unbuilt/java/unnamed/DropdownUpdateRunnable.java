/*
 * One Runnable type covers two popup updates chosen by kind. Kind 0 hides the list selection, and
 * any other value re-shows the popup when the list has more items than laid-out children.
 */
package unnamed;

import android.view.View;

import java.util.WeakHashMap;

public final class DropdownUpdateRunnable implements Runnable {

    public final int kind;

    public final DropdownPopup host;

    public DropdownUpdateRunnable(DropdownPopup dropdownPopup, int kind) {
        this.kind = kind;
        this.host = dropdownPopup;
    }

    @Override
    public final void run() {
        DropdownPopup dropdownPopup = this.host;
        switch (this.kind) {
            case 0:
                // Nothing happens when host.list is null.
                ListPopup listPopup = this.host.list;
                if (listPopup != null) {
                    listPopup.setListSelectionHidden(true);
                    listPopup.requestLayout();
                    return;
                }
                return;
            default:
                View view = dropdownPopup.list;
                if (view != null) {
                    WeakHashMap weakHashMap = ViewCompat.viewMap;
                    // The list must be attached to a window. Example: 20 items, 6 children and
                    // maxExpandedItems 8 re-shows the popup, while 10 children does not.
                    if (view.isAttachedToWindow() && this.host.list.getCount() > this.host.list.getChildCount() && this.host.list.getChildCount() <= this.host.maxExpandedItems) {
                        // Input method mode 2, PopupWindow.INPUT_METHOD_NOT_NEEDED, is set before
                        // show() lays out the popup again.
                        this.host.popupWindow.setInputMethodMode(2);
                        this.host.show();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
