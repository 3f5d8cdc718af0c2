/*
 * Turns raw touch events into drag movement for a host. onPointerEvent keeps a record of where
 * each finger went down, keyed by pointer id. update measures how far the tracked pointers have
 * moved and, once the gesture may start, reports focus-point movement to the host through onMove.
 * Before starting, it checks that a pointer has moved at least touchSlop and that the focus lies
 * outside bounds; both limits come from active listener items when the drag starts and are
 * restored in onEnd. pointerChanged and lastFocus are shared by the event and update paths, so a
 * change in finger count is reported as zero movement.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public final class MultiPointerDragHandler extends BaseGestureHandler {
    /**
     * Filled in the static block with 13 as its only value; getSupportedTypes hands out this same
     * shared set.
     */
    public static final HashSet supportedTypes;
    /**
     * Maps a boxed pointer id to its PointerState; an entry is added on down, removed on
     * pointer-up, and the whole map is cleared on up or cancel.
     */
    public final HashMap pointers = new HashMap();
    /**
     * Focus seen at the previous update; each onMove delta is measured against it.
     */
    public PointF lastFocus;
    /**
     * Region in which a start is refused; null means no region. It is set from an item's
     * multiPointerBounds and cleared in onEnd.
     */
    public RectF bounds;
    /**
     * Smallest absolute movement on either axis, in event coordinate units, that isStartAllowed
     * accepts as a drag.
     */
    public float touchSlop;
    /**
     * Set whenever a finger goes down or up, because the focus point then shifts; the next moving
     * update sends zero movement and clears it.
     */
    public boolean pointerChanged;

    public MultiPointerDragHandler(Context context, GestureCallback callback) {
        super(context, callback);
    }

    @Override
    public final int getType() {
        return 1;
    }

    @Override
    public final HashSet getSupportedTypes() {
        return supportedTypes;
    }

    @Override
    public final boolean isStartAllowed(int gestureType) {
        if (super.isStartAllowed(13)) {
            Iterator iterator = this.pointers.values().iterator();
            if (iterator.hasNext()) {
                PointerState pointer = (PointerState) iterator.next();
                // Movement is judged from the first pointer the map yields; with touchSlop 8,
                // deltaX -10 and deltaY 3 give moved true because abs(-10) >= 8.
                boolean moved = Math.abs(pointer.deltaX) >= this.touchSlop || Math.abs(pointer.deltaY) >= this.touchSlop;
                RectF currentBounds = this.bounds;
                if (currentBounds != null) {
                    PointF focus = this.focus;
                    // A focus inside bounds blocks the start even when the pointer has moved far
                    // enough.
                    if (currentBounds.contains(focus.x, focus.y)) {
                        return false;
                    }
                }
                return moved;
            }
        }
        return false;
    }

    @Override
    public final boolean onPointerEvent(MotionEvent event) {
        // Action codes are the MotionEvent constants: 0 down, 5 pointer-down, 1 up, 3 cancel, 6
        // pointer-up; move and all other actions only pass through to the base handler.
        switch (event.getActionMasked()) {
            case 0:
            case 5:
                this.pointerChanged = true;
                float x = event.getX(event.getActionIndex());
                float y = event.getY(event.getActionIndex());
                // Keyed by pointer id rather than index, since indexes shift when other fingers
                // lift; the down position becomes the start for later deltas.
                this.pointers.put(event.getPointerId(event.getActionIndex()), new PointerState(x, y));
                return super.onPointerEvent(event);
            case 1:
            case 3:
                // The gesture is over, so every pointer is forgotten and the next down starts from
                // an empty map.
                this.pointers.clear();
                return super.onPointerEvent(event);
            case 2:
            case 4:
            default:
                return super.onPointerEvent(event);
            case 6:
                this.pointerChanged = true;
                // Only the lifted pointer is dropped; the remaining fingers keep their original
                // down positions.
                this.pointers.remove(Integer.valueOf(event.getPointerId(event.getActionIndex())));
                return super.onPointerEvent(event);
        }
    }

    @Override
    public final boolean update() {
        Iterator iterator = this.pointerIds.iterator();

        while (iterator.hasNext()) {
            // Each id in pointerIds is expected to have an entry in pointers; findPointerIndex
            // turns the id into its index in the current event.
            int pointerId = ((Number) iterator.next()).intValue();
            PointerState pointer = (PointerState) this.pointers.get(Integer.valueOf(pointerId));
            MotionEvent xEvent = this.currentEvent;
            float x = xEvent.getX(xEvent.findPointerIndex(pointerId));
            MotionEvent yEvent = this.currentEvent;
            float y = yEvent.getY(yEvent.findPointerIndex(pointerId));
            float previousX = pointer.currentX;
            pointer.currentX = x;
            // Deltas are start minus current, so a finger that moves 20 px right, from x=100 to
            // x=120, gives deltaX -20.
            pointer.deltaX = pointer.startX - x;
            pointer.deltaY = pointer.startY - y;
        }

        if (this.multiTouch) {
            PointF focus = this.focus;
            PointF previousFocus = this.lastFocus;
            // Previous minus current focus: a focus moving from (50,50) to (56,48) yields dx -6
            // and dy 2.
            float dx = previousFocus.x - focus.x;
            float dy = previousFocus.y - focus.y;
            this.lastFocus = focus;
            if (this.pointerChanged) {
                this.pointerChanged = false;
                ((GestureHost) this.host).onMove(this, 0.0F, 0.0F);
                return true;
            } else {
                ((GestureHost) this.host).onMove(this, dx, dy);
                return true;
            }
        } else if (!this.isStartAllowed(13)) {
            return false;
        } else {
            LocationController controller = ((GestureHost) this.host).controller;
            if (!controller.settings.scrollEnabled) {
                return false;
            }
            // Any controller animation still running is cancelled before the drag takes over.
            if (controller.isAnimating()) {
                controller.animator.cancel();
            }
            Iterator listeners = controller.listeners.iterator();

            while (listeners.hasNext()) {
                ListenerEntry entry = (ListenerEntry) listeners.next();
                ItemState item = entry.item;

                // Enabled, active items push their limits into this handler. Multi-finger gestures
                // take multiPointerBounds and multiPointerThreshold, single-finger ones take
                // threshold, and entry.changed records that this item altered them.
                if (item.config.enabled && item.isActive()) {
                    if (this.pointerIds.size() > 1) {
                        RectF currentBounds = this.bounds;
                        // Existing bounds are replaced, even by null, when they differ from the
                        // item's; null bounds only adopt a non-null item value.
                        if (currentBounds != null && !currentBounds.equals(item.config.multiPointerBounds)) {
                            this.bounds = item.config.multiPointerBounds;
                            entry.changed = true;
                        } else if (currentBounds == null) {
                            RectF newBounds = item.config.multiPointerBounds;
                            if (newBounds != null) {
                                this.bounds = newBounds;
                                entry.changed = true;
                            }
                        }

                        if (this.touchSlop != item.config.multiPointerThreshold) {
                            this.touchSlop = item.config.multiPointerThreshold;
                            entry.changed = true;
                        }
                    } else if (this.touchSlop != item.config.threshold) {
                        this.touchSlop = item.config.threshold;
                        entry.changed = true;
                    }
                } else {
                    // Items that are disabled or inactive are sent update(8, null, null) instead.
                    item.update(8, (Float) null, (Float) null);
                }
            }

            // Seeding lastFocus here makes the first moving update measure from the start point
            // rather than from an older focus.
            this.markStarted();
            this.lastFocus = this.focus;
            this.pointerChanged = false;
            return true;
        }
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void onEnd() {
        super.onEnd();
        // Runs after the base class has ended the gesture; the controller is told first, then
        // every listener entry is visited.
        LocationController controller = ((GestureHost) this.host).controller;
        controller.onGestureEnd();
        Iterator listeners = controller.listeners.iterator();

        while (listeners.hasNext()) {
            ListenerEntry entry = (ListenerEntry) listeners.next();
            ItemState item = entry.item;

            // Entries that adjusted the limits during this gesture put back the single-pointer threshold.
            if (item.config.enabled && entry.changed && item.isActive()) {
                this.touchSlop = item.config.threshold;
                this.bounds = null;
            }

            // Every entry's flag is cleared, so the next gesture starts with no items marked as
            // having changed the limits.
            entry.changed = false;
        }

    }

    static {
        HashSet types = new HashSet();
        types.add(Integer.valueOf(13));
        supportedTypes = types;
    }
}
