/*
 * Adds a nested-scroll method that passes consumed and unconsumed deltas, the input type and an
 * output array for consumed amounts.
 */
package unnamed;

import android.view.View;

public interface NestedScrollConsumer extends NestedScrollCallbacks {
    void dispatchNestedScrollDelta(View view, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed);
}
