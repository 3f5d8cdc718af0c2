/*
 * A started, never bound, service that adds a 64 dp square overlay window holding the floating
 * voice button. The window's position comes from the location settings' preferences, and the
 * button fades and scales in over 200 ms. FloatingButtonTouchListener handles dragging with the
 * view, its layout params and the largest x and y that keep the button on screen. removeButton
 * detaches the view and clears the reference, so a second call removes nothing; onDestroy calls it
 * unless the exit animation is running.
 */
package io.github.torlabex.gpssetter.utils

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.IBinder
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import unnamed.FloatingButtonTouchListener
import unnamed.FloatingButtonView
import unnamed.LocationSettings

/** Shows the floating voice button over other apps. */
class VoiceCommandOverlayService : Service() {
    /**
     * Kept after onCreate so that removeButton and FloatingButtonUpdate use the same manager that
     * added the view.
     */
    @JvmField
    var windowManager: WindowManager? = null

    @JvmField
    var enterAnimator: AnimatorSet? = null

    @JvmField
    var exitAnimator: AnimatorSet? = null

    var button: FloatingButtonView? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val manager = getSystemService(WindowManager::class.java)!!
        // 64 density-independent pixels in physical pixels; at density 2.0 the window is 128 px
        // square.
        val size = (resources.displayMetrics.density * 64).toInt()
        val params = WindowManager.LayoutParams(
            size, size, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT,
        )
        params.gravity = Gravity.TOP or Gravity.START
        val prefs = LocationSettings.getPrefs()
        params.x = prefs.getInt("voice_floating_button_x", 0)
        params.y = prefs.getInt("voice_floating_button_y", 200)
        val view = FloatingButtonView(this)
        val metrics = resources.displayMetrics
        // The bounds are the screen size minus the button size. On a 1080 px wide screen at
        // density 2.75 the button is 176 px, so x may go up to 904.
        view.setOnTouchListener(FloatingButtonTouchListener(this, view, params, metrics.widthPixels - size, metrics.heightPixels - size))
        manager.addView(view, params)
        windowManager = manager
        button = view
        enterAnimator = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_X, 0.65f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.65f, 1f),
            )
            duration = 200L
            start()
        }
    }

    /** Takes the button off the screen. */
    fun removeButton() {
        button?.let { windowManager?.removeView(it) }
        button = null
    }

    override fun onDestroy() {
        enterAnimator?.cancel()
        // A dismissal turns the setting off, which stops the service while its exit animation
        // runs; that animation then removes the button when it ends.
        if (exitAnimator?.isRunning != true) removeButton()
        super.onDestroy()
    }
}
