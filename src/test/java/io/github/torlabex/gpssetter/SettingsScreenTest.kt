/*
 * Drives the settings screen through its preferences. Each test gets a fresh settings activity,
 * finds preferences by key in the first fragment, and calls change listeners or clicks them as a
 * user would. It covers the theme choice and night mode, checks on number and range input, the
 * overlay permission round trip for the floating button, the app profiles screen, an external
 * link, and a one-shot current location request.
 */
package io.github.torlabex.gpssetter

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import io.github.torlabex.gpssetter.ui.ActivitySettings
import io.github.torlabex.gpssetter.ui.AppProfilesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import unnamed.AppLocationProfile
import unnamed.LocationSettings
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    /**
     * Built when the test instance is created, so each test has its own screen. activity is a
     * getter because recreation replaces the instance the controller holds.
     */
    private val controller = Robolectric.buildActivity(ActivitySettings::class.java).setup()
    private val activity get() = controller.get()

    /**
     * Takes the first fragment as the settings fragment, and !! fails the test on an unknown key.
     */
    private fun <T : Preference> pref(key: String): T =
        (activity.supportFragmentManager.fragments[0] as ActivitySettings.SettingsFragment).findPreference(key)!!

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun themeChangeRecreatesTheScreenInNightMode() {
        LocationSettings.getPrefs().edit().putInt("dark_theme", -1).commit()
        val before = activity
        // AppCompat keeps earlier tests' activities until they are collected, and night mode would recreate them too.
        val delegates = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
        (delegates.get(null) as MutableCollection<*>).removeAll { (it as WeakReference<*>).get() !== before.delegate }
        // The string "2" gives MODE_NIGHT_YES and is stored as the int 2, and the screen is
        // recreated once the looper runs.
        assertTrue(pref<Preference>("dark_theme").callChangeListener("2"))
        idle()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(2, LocationSettings.getPrefs().getInt("dark_theme", -1))
        assertNotSame(before, controller.get())
        // Night mode applies to the whole process, so it is set back for later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun numberAndRangeAreCheckedAndSummarised() {
        val speed = pref<Preference>("joystick_speed")
        // Non-numbers are refused with a toast, while a comma decimal is accepted and shown as
        // 7.5.
        assertFalse(speed.callChangeListener("abc"))
        assertEquals(activity.getString(R.string.number_invalid), ShadowToast.getTextOfLatestToast())
        assertTrue(speed.callChangeListener("7,5"))
        assertEquals("Current value: 7.5", speed.summary)
        val range = pref<Preference>("accuracy_range")
        // A descending range and a non-range are both refused. Resetting the toasts first makes
        // each check see only its own case.
        for (bad in listOf("5-2", "x")) {
            ShadowToast.reset()
            assertFalse(range.callChangeListener(bad))
            assertEquals(activity.getString(R.string.range_invalid), ShadowToast.getTextOfLatestToast())
        }
        // A valid min-max pair is accepted and summarised in metres.
        assertTrue(range.callChangeListener("1-5"))
        assertEquals("Accuracy: 1-5 m", range.summary)
    }

    @Test
    fun floatingButtonWaitsForOverlayPermission() {
        // Without permission, the click asks for overlay permission for a result and leaves the
        // switch off. A cancel keeps it off with a toast, and a return after permission exists
        // turns it on.
        val button = pref<SwitchPreferenceCompat>("voice_floating_button")
        button.isChecked = false
        button.performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.action)
        assertFalse(button.isChecked)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        assertEquals(activity.getString(R.string.overlay_permission_missing), ShadowToast.getTextOfLatestToast())
        assertFalse(button.isChecked)
        button.performClick()
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        assertTrue(button.isChecked)
    }

    @Test
    fun appProfilesScreenListsStoredProfiles() {
        // Removes stored profiles so the first listing is empty. open clicks the preference,
        // builds the profiles screen from the intent that click started, and reads the single
        // TextView under content.
        LocationSettings.getPrefs().edit().remove("app_location_profiles").commit()
        fun open(): CharSequence {
            pref<Preference>("app_profiles").performClick()
            val intent = shadowOf(activity).nextStartedActivity
            val screen = Robolectric.buildActivity(AppProfilesActivity::class.java, intent).setup().get()
            return (screen.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as TextView).text
        }
        // A profile is listed as its label followed by its package in brackets.
        assertEquals("No app profiles", open())
        LocationSettings.INSTANCE.saveAppProfile(AppLocationProfile("com.example.maps", "Maps", "maps", false, false, 1.0, 2.0, 0f))
        assertEquals("Maps (com.example.maps)", open())
    }

    @Test
    fun linkOpensItsUrlOrSaysNoAppCan() {
        // The link asks for confirmation in a dialog, and confirming starts an ACTION_VIEW intent
        // for it.
        fun confirm() {
            pref<Preference>("link").performClick()
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
        }
        confirm()
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://example.org/gpssetter", view.dataString)
        // With activity checking on, nothing resolves the intent, so the second confirm ends in a
        // toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        confirm()
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun currentLocationTaskShowsTheFix() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = activity.getSystemService(LocationManager::class.java)
        // With both providers off, the request ends straight away with a no-location summary.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        val task = pref<Preference>("current_location")
        task.performClick()
        idle()
        assertEquals("No location came", task.summary)
        // With GPS on, the preference stays disabled while the request waits, and the fix
        // re-enables it and is formatted into the summary.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        task.performClick()
        assertFalse(task.isEnabled)
        idle()
        val fix = Location(LocationManager.GPS_PROVIDER)
        fix.latitude = 48.85
        fix.longitude = 2.35
        fix.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        shadowOf(manager).simulateLocation(fix)
        idle()
        assertEquals(activity.getString(R.string.location_found, 48.85, 2.35), task.summary)
        assertTrue(task.isEnabled)
    }
}
