package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import io.github.torlabex.gpssetter.utils.VoiceCommandOverlayService

/** At the end of the exit animation the service removes the button and stops. */
class FloatingButtonAnimEnd(private val service: VoiceCommandOverlayService, private val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        service.removeButton()
        service.stopSelf()
    }
}
