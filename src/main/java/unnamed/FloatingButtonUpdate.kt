/*
 * An update listener that moves the floating button's overlay window vertically: each frame writes
 * the animated value into the shared layout params' y.
 */
package unnamed

import android.animation.ValueAnimator
import android.view.WindowManager
import io.github.torlabex.gpssetter.utils.VoiceCommandOverlayService

/** Moves the button's window to the animated y. */
class FloatingButtonUpdate(
    private val params: WindowManager.LayoutParams,
    private val service: VoiceCommandOverlayService,
    private val view: FloatingButtonView,
    private val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must produce Int values, as ValueAnimator.ofInt does; a float animator
        // makes this cast fail.
        params.y = animation.animatedValue as Int
        // Skipped once the view is detached, because updating a removed view's layout throws.
        if (view.isAttachedToWindow) service.windowManager?.updateViewLayout(view, params)
    }
}
