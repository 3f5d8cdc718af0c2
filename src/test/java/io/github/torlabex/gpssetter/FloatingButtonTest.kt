/*
 * Drives the floating voice button end to end. Turning its preference on starts the overlay
 * service, and so does opening the map screen. Touches are then sent straight to the button's
 * window view to check drag, edge clamping, tap, cancel and long press. The touch helper gives
 * every event in a gesture the same down time, and idle moves the main looper forward in small
 * slices so that timed callbacks run in order. The single test depends on the order of its steps,
 * because position, preferences and recorded intents carry over from one gesture to the next.
 */
package io.github.torlabex.gpssetter

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import io.github.torlabex.gpssetter.ui.MapActivity
import io.github.torlabex.gpssetter.ui.VoiceCommandActivity
import io.github.torlabex.gpssetter.utils.VoiceCommandOverlayService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import unnamed.LocationSettings
import unnamed.MapScreenState
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FloatingButtonTest {
    /**
     * Down time of the current gesture. It is set on each ACTION_DOWN and reused by the MOVE, UP
     * and CANCEL events that follow, so all of them report the same start.
     */
    private var down = 0L

    /**
     * Builds one event whose eventTime is down + after, so after is the age of the gesture in ms.
     * For example, a MOVE at 50 followed by an UP at 100 reads as a 100 ms press. The event goes
     * through dispatchTouchEvent, so the button's own touch handling sees it.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float, after: Long = 0) {
        if (action == MotionEvent.ACTION_DOWN) down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + after, action, x, y, 0))
    }

    /**
     * Advances the looper in 10 ms slices rather than one jump, so each callback and clock-driven
     * frame in between runs. 1500 gives 150 slices, and any ms below 10 gives none.
     */
    private fun idle(ms: Long) = repeat((ms / 10).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) }

    @Test
    fun settingAndMapScreenStartTheButtonAndItsGesturesWork() {
        // Reset so that the map_was_visible extra depends only on the map screen built below.
        MapScreenState.visibleCount = 0
        // Frames then come with the clock, so an animation runs over the time it is given.
        ShadowChoreographer.setPaused(true)
        val prefs = LocationSettings.getPrefs()
        // Clears earlier state so the button's stored position and enabled flag start out unset.
        prefs.edit().clear().commit()
        ShadowSettings.setCanDrawOverlays(true)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // With overlay permission already granted, writing the preference alone starts the overlay
        // service.
        prefs.edit().putBoolean("voice_floating_button", true).commit()
        assertEquals(VoiceCommandOverlayService::class.java.name, app.nextStartedService.component!!.className)
        // Cleared so the next check proves the map screen itself starts the service again.
        app.clearStartedServices()
        val map = Robolectric.buildActivity(MapActivity::class.java).setup()
        assertEquals(VoiceCommandOverlayService::class.java.name, app.nextStartedService.component!!.className)

        // The service is built directly, since Robolectric only records the started intent and
        // does not run the service.
        val controller = Robolectric.buildService(VoiceCommandOverlayService::class.java).create()
        val service = controller.get()
        val windows = Shadow.extract<ShadowWindowManagerImpl>(service.windowManager)
        val view = service.button!!
        assertTrue(view in windows.views)
        // The same params object is read after each gesture, so its x shows the service's updates.
        val params = view.layoutParams as WindowManager.LayoutParams
        // Drags 40 px right over 100 ms. x goes from 0 to 40 and is saved on UP, the stored y
        // stays 200 because the drag is horizontal, and no activity starts, so a move this long is
        // not a tap.
        touch(view, MotionEvent.ACTION_DOWN, 100f, 300f)
        touch(view, MotionEvent.ACTION_MOVE, 140f, 300f, 50)
        touch(view, MotionEvent.ACTION_UP, 140f, 300f, 100)
        assertEquals(40, params.x)
        assertEquals(40, prefs.getInt("voice_floating_button_x", -1))
        assertEquals(200, prefs.getInt("voice_floating_button_y", -1))
        assertNull(app.nextStartedActivity)
        // Dragging 100 px left from x 40 would give -60, but x stays at 0, so the position is
        // clamped at the left edge. CANCEL then ends the gesture without a tap.
        touch(view, MotionEvent.ACTION_DOWN, 100f, 300f)
        touch(view, MotionEvent.ACTION_MOVE, 0f, 300f, 50)
        assertEquals(0, params.x)
        touch(view, MotionEvent.ACTION_CANCEL, 0f, 300f, 100)

        // A 5 px move still counts as a tap. x stays 0, and the voice activity starts with
        // map_was_visible true while the map screen is resumed.
        touch(view, MotionEvent.ACTION_DOWN, 100f, 300f)
        touch(view, MotionEvent.ACTION_MOVE, 105f, 300f, 50)
        touch(view, MotionEvent.ACTION_UP, 105f, 300f, 100)
        assertEquals(0, params.x)
        val tap = app.nextStartedActivity
        assertEquals(VoiceCommandActivity::class.java.name, tap.component!!.className)
        assertTrue(tap.getBooleanExtra("map_was_visible", false))
        // Once the map is paused, the same tap reports the map as not visible.
        map.pause()
        touch(view, MotionEvent.ACTION_DOWN, 100f, 300f)
        touch(view, MotionEvent.ACTION_UP, 100f, 300f, 100)
        assertFalse(app.nextStartedActivity.getBooleanExtra("map_was_visible", true))

        // A press that ends in CANCEL, followed by 1.5 s of idling, neither taps nor long-presses.
        // The preference stays on and the view stays attached.
        touch(view, MotionEvent.ACTION_DOWN, 100f, 300f)
        touch(view, MotionEvent.ACTION_CANCEL, 100f, 300f, 100)
        idle(1500)
        assertNull(app.nextStartedActivity)
        assertTrue(prefs.getBoolean("voice_floating_button", false))
        assertTrue(view in windows.views)

        // Holding DOWN for 1.2 s with no UP is a long press. It turns the preference off and stops
        // the service.
        touch(view, MotionEvent.ACTION_DOWN, 100f, 300f)
        idle(1200)
        assertFalse(prefs.getBoolean("voice_floating_button", true))
        assertEquals(VoiceCommandOverlayService::class.java.name, app.nextStoppedService.component!!.className)
        // Removal after destroy is delayed: the view is still attached straight afterwards and
        // gone only after the looper has run for 400 ms.
        controller.destroy()
        assertTrue(view in windows.views)
        idle(400)
        assertFalse(view in windows.views)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
