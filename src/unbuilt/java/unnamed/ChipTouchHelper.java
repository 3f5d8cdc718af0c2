/*
 * Adapts a ChipVirtualViewHelper to the TaggedDelegate hooks, answering focus queries, building
 * node info and performing actions for a chip's virtual views. Id -1 stands for the host view, 0
 * for the chip itself and 1 for its close icon. Integer.MIN_VALUE in the helper's focus fields
 * means nothing is focused. performAction reads and updates the helper's accessibility focus field
 * and invalidates the host so the change is redrawn.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

import java.util.WeakHashMap;

public final class ChipTouchHelper extends TaggedDelegate {

    /**
     * Helper whose host view, chip, accessibility manager and focus ids the methods here read and
     * update.
     */
    public final ChipVirtualViewHelper state;

    public ChipTouchHelper(ChipVirtualViewHelper helper) {
        super(1);
        this.state = helper;
    }

    @Override // unnamed.TaggedDelegate
    public final NodeInfoWrapper createViewHolder(int virtualViewId) {
        ChipVirtualViewHelper helper = this.state;
        // The argument selects the kind of focus: 2 reports the accessibility-focused id and any
        // other value the keyboard-focused id; null means nothing is focused.
        int viewHoverOnVirtualViewId = virtualViewId == 2 ? helper.accessibilityFocusedVirtualViewId : helper.keyboardFocusedVirtualViewId;
        if (viewHoverOnVirtualViewId != Integer.MIN_VALUE) {
            return createHeaderViewHolder(viewHoverOnVirtualViewId);
        }
        return null;
    }

    @Override // unnamed.TaggedDelegate
    public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
        boolean zPerformAccessibilityAction;
        boolean z = true;
        ChipVirtualViewHelper helper = this.state;
        View view = helper.host;
        // The host view handles actions addressed to -1 itself.
        if (virtualViewId == -1) {
            WeakHashMap weakHashMap = ViewHelpers.trackedViews;
            zPerformAccessibilityAction = view.performAccessibilityAction(action, arguments);
        } else {
            zPerformAccessibilityAction = false;
            // Action codes follow AccessibilityNodeInfo: 1 and 2 set and clear keyboard focus
            // through the helper, 64 and 128 set and clear accessibility focus, and 16 clicks; any
            // other code returns false.
            if (action != 1) {
                if (action != 2) {
                    if (action != 64) {
                        if (action != 128) {
                            if (action == 16) {
                                if (virtualViewId == 0) {
                                    return helper.chip.performClick();
                                }
                                // The close icon click plays the click sound and returns true only
                                // if a close listener is set; with a screen reader on, it also
                                // sends an event for virtual view 1.
                                if (virtualViewId == 1) {
                                    Chip chip = helper.chip;
                                    chip.playSoundEffect(0);
                                    View.OnClickListener onClickListener = chip.onCloseIconClickListener;
                                    if (onClickListener != null) {
                                        onClickListener.onClick(chip);
                                        zPerformAccessibilityAction = true;
                                    }
                                    if (chip.accessibilityScreenReaderEnabled) {
                                        chip.touchHelper.sendEventForVirtualView(1, 1);
                                    }
                                }
                            }
                        } else if (helper.accessibilityFocusedVirtualViewId == virtualViewId) {
                            // Clearing accessibility focus succeeds only for the view that holds
                            // it; the host is redrawn and a focus-cleared event is sent.
                            helper.accessibilityFocusedVirtualViewId = Integer.MIN_VALUE;
                            view.invalidate();
                            helper.sendEventForVirtualView(virtualViewId, 65536);
                            zPerformAccessibilityAction = true;
                        }
                    } else {
                        AccessibilityManager accessibilityManager = helper.accessibilityManager;
                        // Accessibility focus is given only while touch exploration is on. The
                        // previous holder is cleared first, with its own cleared event, so at most
                        // one virtual view holds focus. Asking for focus on the view that already
                        // holds it returns false.
                        if (accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled()) {
                            int focusedId = helper.accessibilityFocusedVirtualViewId;
                            if (focusedId != virtualViewId) {
                                if (focusedId != Integer.MIN_VALUE) {
                                    helper.accessibilityFocusedVirtualViewId = Integer.MIN_VALUE;
                                    helper.host.invalidate();
                                    helper.sendEventForVirtualView(focusedId, 65536);
                                }
                                helper.accessibilityFocusedVirtualViewId = virtualViewId;
                                view.invalidate();
                                helper.sendEventForVirtualView(virtualViewId, 32768);
                            } else {
                                z = false;
                            }
                        } else {
                            z = false;
                        }
                        zPerformAccessibilityAction = z;
                    }
                } else {
                    zPerformAccessibilityAction = helper.clearKeyboardFocus(virtualViewId);
                }
            } else {
                zPerformAccessibilityAction = helper.requestKeyboardFocus(virtualViewId);
            }
        }
        return zPerformAccessibilityAction;
    }

    @Override // unnamed.TaggedDelegate
    public final NodeInfoWrapper createHeaderViewHolder(int virtualViewId) {
        // obtain(info) returns a new node copied from the helper's node.
        return new NodeInfoWrapper(AccessibilityNodeInfo.obtain(this.state.obtainNodeInfo(virtualViewId).info));
    }
}
