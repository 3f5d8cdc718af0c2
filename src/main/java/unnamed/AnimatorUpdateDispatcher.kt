package unnamed

import android.animation.ValueAnimator

/** Draws the hold animation's progress on the button. */
class AnimatorUpdateDispatcher(private val kind: Int, private val listener: FloatingButtonTouchListener) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        listener.view.longPressProgress = animation.animatedValue as Float
        listener.view.invalidate()
    }
}
