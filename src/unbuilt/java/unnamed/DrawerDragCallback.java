/*
 * Handles drag gestures on a DrawerLayout child for one edge. ViewDragHelper reports captures,
 * moves and releases to this callback, which allows horizontal movement only. It turns the child's
 * left position into a visible fraction for the layout and picks the settle position on release.
 * dragHelper must be assigned before any callback runs, because several methods use it directly.
 */
package unnamed;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerDragCallback extends DragCallback {

    public final DrawerLayout drawerLayout;

    public ViewDragHelper dragHelper;

    public final PeekRunnable peekRunnable;

    /**
     * This gravity value is passed to a() when deciding whether a view may be captured;
     * onViewCaptured treats 3 and 5 as a pair.
     */
    public final int edgeGravity;

    public DrawerDragCallback(DrawerLayout drawerLayout, int edgeGravity) {
        this.drawerLayout = drawerLayout;
        PeekRunnable peekRunnable = new PeekRunnable(7, this);
        this.peekRunnable = peekRunnable;
        this.edgeGravity = edgeGravity;
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        View view = this.dragHelper.capturedView;
        this.drawerLayout.w(view, state);
    }

    @Override
    public final void onViewPositionChanged(View view, int left, int top) {
        float visibleWidth;
        DrawerLayout drawerLayout = this.drawerLayout;
        int width = view.getWidth();
        if (drawerLayout.a(view, 3)) {
            // Example: in this branch, a 300 px child at left -120 shows 180 px, giving a fraction
            // of 0.6. In the other branch, a 1000 px parent with left 820 also shows 180 px.
            visibleWidth = left + width;
        } else {
            visibleWidth = drawerLayout.getWidth() - left;
        }
        float f = visibleWidth / width;
        drawerLayout.s(view, f);
        // A fraction of 0 makes the child INVISIBLE (4); any other fraction makes it VISIBLE (0).
        view.setVisibility(f == 0.0f ? 4 : 0);
        drawerLayout.invalidate();
    }

    @Override
    public final void onViewReleased(View view, float xVelocity, float yVelocity) {
        DrawerLayout drawerLayout = this.drawerLayout;
        float offset = ((DrawerLayoutParams) view.getLayoutParams()).slideOffset;
        int width = view.getWidth();
        if (drawerLayout.a(view, 3)) {
            // The child settles at left 0 on any positive fling, or with no fling when its offset
            // is above 0.5; for example, offset 0.7 at velocity 0 settles at 0. Otherwise it
            // settles at minus its width, fully off the edge.
            if (!(xVelocity > 0.0f) && (xVelocity != 0.0f || !(offset > 0.5f))) {
                width = -width;
            } else {
                width = 0;
            }
        } else {
            int width2 = drawerLayout.getWidth();
            // This is the mirror case: a leftward fling, or a resting offset above 0.5, settles at
            // parent width minus child width, and anything else settles at the parent width.
            if (xVelocity < 0.0f || (xVelocity == 0.0f && offset > 0.5f)) {
                width = width2 - width;
            } else {
                width = width2;
            }
        }
        this.dragHelper.settleAt(width, view.getTop());
        drawerLayout.invalidate();
    }

    @Override
    public final boolean tryCaptureView(View view, int pointerId) {
        DrawerLayout drawerLayout = this.drawerLayout;
        return DrawerLayout.o(view) && drawerLayout.a(view, this.edgeGravity) && drawerLayout.i(view) == 0;
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int left) {
        DrawerLayout drawerLayout = this.drawerLayout;
        if (drawerLayout.a(view, 3)) {
            // Keeps left between minus the width and 0; for example, -400 for a 300 px child
            // becomes -300.
            return Math.max(-view.getWidth(), Math.min(left, 0));
        }
        int width = drawerLayout.getWidth();
        // Keeps left between parent width minus child width and the parent width.
        return Math.max(width - view.getWidth(), Math.min(left, width));
    }

    @Override
    public final int clampViewPositionVertical(View view, int top) {
        // Returning the current top locks out vertical motion.
        return view.getTop();
    }

    @Override
    public final int getViewHorizontalDragRange(View view) {
        if (DrawerLayout.o(view)) {
            return view.getWidth();
        }
        return 0;
    }

    @Override
    public final void onEdgeTouched(int edgeFlags, int pointerId) {
        DrawerLayout drawerLayout = this.drawerLayout;
        // Edge flag bit 1 selects the view for 3, and any other edge selects the view for 5. The
        // view is captured only when i() returns 0.
        View drawer = drawerLayout.e((edgeFlags & 1) == 1 ? 3 : 5);
        if (drawer != null && drawerLayout.i(drawer) == 0) {
            this.dragHelper.capture(drawer, pointerId);
        }
    }

    @Override
    public final void onEdgeLockedOut() {
        PeekRunnable peekRunnable = this.peekRunnable;
        DrawerLayout drawerLayout = this.drawerLayout;
        // The peek is posted to run 160 ms after the edge lock-out.
        drawerLayout.postDelayed(peekRunnable, 160L);
    }

    @Override
    public final void onViewCaptured(View view, int pointerId) {
        ((DrawerLayoutParams) view.getLayoutParams()).peeking = false;
        // The peeking flag is cleared on capture. The view for the opposite value (5 when
        // edgeGravity is 3, otherwise 3) is then passed to b() with true.
        int otherGravity = 3;
        if (this.edgeGravity == 3) {
            otherGravity = 5;
        }
        DrawerLayout drawerLayout = this.drawerLayout;
        View otherDrawer = drawerLayout.e(otherGravity);
        if (otherDrawer != null) {
            drawerLayout.b(otherDrawer, true);
        }
    }
}
