package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Dismisses the button when the one-second hold animation ends while it is still held. */
class AnimatorListenerDispatcher(private val kind: Int, private val listener: FloatingButtonTouchListener) : AnimatorListenerAdapter() {
    private var cancelled = false

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }

    override fun onAnimationEnd(animation: Animator) {
        if (!cancelled && listener.pressed) listener.dismissWithAnimation()
    }
}
