/*
 * Tests the on-screen joystick. The settings toggle requires overlay permission and a started
 * location, then starts or stops the joystick service, and drags on the service's view move the
 * stored location. Each test starts from cleared preferences. Positions are given in view
 * coordinates, where r is half the window width, so (r, r) is the center.
 */
package io.github.torlabex.gpssetter

import android.app.ActivityManager
import android.content.ComponentName
import android.view.MotionEvent
import android.view.View
import androidx.preference.Preference
import io.github.torlabex.gpssetter.ui.ActivitySettings
import io.github.torlabex.gpssetter.utils.JoystickService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadows.ShadowToast
import unnamed.LocationSettings

@RunWith(RobolectricTestRunner::class)
class JoystickTest {
    /**
     * Sends only a MOVE with zero times and no DOWN before it; in these tests one such call is
     * enough for one location step.
     */
    private fun drag(view: View, x: Float, y: Float) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0))
    }

    @Before
    fun clear() {
        LocationSettings.getPrefs().edit().clear().commit()
    }

    @Test
    fun settingsClickTogglesJoystickThatMovesLocation() {
        // A location is saved but not started, which the joystick refuses below.
        LocationSettings.INSTANCE.saveLocation(false, 10.0, 20.0)
        val activity = Robolectric.buildActivity(ActivitySettings::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(android.R.id.content) as ActivitySettings.SettingsFragment
        val pref = fragment.findPreference<Preference>("joystick")!!
        val app = shadowOf(activity.application)
        // Without overlay permission, the click opens the system overlay permission screen
        // instead.
        pref.performClick()
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", app.nextStartedActivity.action)

        // With permission but no started location, a toast explains the refusal and no service
        // starts.
        ShadowSettings.setCanDrawOverlays(true)
        app.clearStartedServices()
        pref.performClick()
        assertEquals(activity.getString(R.string.joystick_needs_location), ShadowToast.getTextOfLatestToast())
        assertNull(app.nextStartedService)

        LocationSettings.INSTANCE.saveLocation(true, 10.0, 20.0)
        app.clearStartedServices()
        pref.performClick()
        assertEquals(JoystickService::class.java.name, app.nextStartedService.component!!.className)
        assertEquals(activity.getString(R.string.joystick_started), pref.summary)

        val service = Robolectric.buildService(JoystickService::class.java).create()
        val windows = Shadow.extract<ShadowWindowManagerImpl>(service.get().windowManager)
        val view = service.get().joystick!!
        assertTrue(view in windows.views)
        // A point half a radius right of center gives half a STEP east: longitude becomes 20 +
        // STEP/2 while latitude stays 10.
        val r = view.layoutParams.width / 2f
        drag(view, r * 1.5f, r)
        assertEquals(20.0 + JoystickService.STEP / 2, LocationSettings.getLongitude(), 1e-5)
        assertEquals(10.0, LocationSettings.getLatitude(), 1e-6)

        // Listing the service as running makes the next click stop it rather than start it, so the
        // toggle decides from the running services list.
        val running = ActivityManager.RunningServiceInfo()
        running.service = ComponentName(activity, JoystickService::class.java)
        shadowOf(activity.getSystemService(ActivityManager::class.java)).setServices(listOf(running))
        pref.performClick()
        assertEquals(JoystickService::class.java.name, app.nextStoppedService.component!!.className)
        assertEquals(activity.getString(R.string.joystick_stopped), pref.summary)
        // Destroying the service removes its view from the window manager.
        service.destroy()
        assertFalse(view in windows.views)
    }

    @Test
    fun stepFollowsSpeedAndDirectionOnlyWhileLocationSet() {
        // Speed 10 scales each step. A drag to the top-left corner, an offset of (-r, -r), adds 10
        // STEP to latitude and subtracts 10 STEP from longitude, so up on the screen is north.
        LocationSettings.getPrefs().edit().putString("joystick_speed", "10").commit()
        LocationSettings.INSTANCE.saveLocation(true, 10.0, 20.0)
        val service = Robolectric.buildService(JoystickService::class.java).create().get()
        val view = service.joystick!!
        val r = view.layoutParams.width / 2f
        drag(view, 0f, 0f)
        assertEquals(10.0 + 10 * JoystickService.STEP, LocationSettings.getLatitude(), 1e-5)
        assertEquals(20.0 - 10 * JoystickService.STEP, LocationSettings.getLongitude(), 1e-5)
        // With the location stopped, even a drag to the far corner leaves both coordinates
        // unchanged.
        LocationSettings.INSTANCE.saveLocation(false, 10.0, 20.0)
        drag(view, r * 2, r * 2)
        assertEquals(10.0, LocationSettings.getLatitude(), 1e-6)
        assertEquals(20.0, LocationSettings.getLongitude(), 1e-6)
    }
}
