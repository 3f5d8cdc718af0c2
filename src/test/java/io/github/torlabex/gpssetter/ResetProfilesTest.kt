/*
 * Tests the reset-apps menu on the map screen: a chooser offering All or a single app profile,
 * with undo available from the menu afterwards. Each test builds the screen, stores three profiles
 * and a started location, then picks a chooser item and checks which profiles stay enabled and
 * whether the location is still started.
 */
package io.github.torlabex.gpssetter

import android.app.Notification
import android.app.NotificationManager
import io.github.torlabex.gpssetter.ui.MapActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import unnamed.AppLocationProfile
import unnamed.LocationSettings
import unnamed.NotificationIds

@RunWith(RobolectricTestRunner::class)
class ResetProfilesTest {
    /**
     * a.one is enabled, a.two is enabled and flagged active in the fourth position, and a.three is
     * neither.
     */
    private val profiles = listOf(
        AppLocationProfile("a.one", "One", "one", false, true, 1.0, 1.0, 1f),
        AppLocationProfile("a.two", "Two", "two", true, true, 2.0, 2.0, 1f),
        AppLocationProfile("a.three", "Three", "three", false, false, 3.0, 3.0, 1f),
    )

    /**
     * startMap clears preferences, so separate_control, the profiles and the started location at
     * 7, 8 are all written after the screen exists.
     */
    private fun start(separate: Boolean): MapActivity {
        val a = startMap()
        LocationSettings.getPrefs().edit().putBoolean("separate_control", separate).commit()
        profiles.forEach { LocationSettings.INSTANCE.saveAppProfile(it) }
        LocationSettings.INSTANCE.saveLocation(true, 7.0, 8.0)
        return a
    }

    /**
     * Picks the first item whose label starts with label, then runs the looper once, since the
     * check is already true.
     */
    private fun MapActivity.choose(label: String) {
        shadowOf(this).clickMenuItem(R.id.action_reset_apps)
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        dialog.clickOnItem(dialog.items.indexOfFirst { it.startsWith(label) })
        idleUntil { true }
    }

    private fun enabled() = LocationSettings.getAppProfiles().sortedBy { it.packageName }.map { it.packageName to it.enabled }

    @Test
    fun resetAllAndUndo() {
        val a = start(true)
        val nm = a.getSystemService(NotificationManager::class.java)!!
        val n = Notification.Builder(a, "location").setSmallIcon(android.R.drawable.ic_dialog_info).build()
        // One notification carries a.one's tag and one has no tag, both with id 123. Reset All
        // cancels both.
        nm.notify(NotificationIds.notificationTag("a.one"), 123, n)
        nm.notify(123, n)
        a.choose("All")
        assertEquals(0, shadowOf(nm).size())
        // Reset All disables every profile and stops the location. Undo restores every profile
        // field and the location at 7.
        assertEquals(listOf("a.one" to false, "a.three" to false, "a.two" to false), enabled())
        assertTrue(!LocationSettings.isStarted())
        assertEquals(a.getString(R.string.app_locations_reset_all), ShadowToast.getTextOfLatestToast())
        shadowOf(a).clickMenuItem(R.id.action_undo)
        assertEquals(profiles.sortedBy { it.packageName }, LocationSettings.getAppProfiles().sortedBy { it.packageName })
        assertTrue(LocationSettings.isStarted())
        assertEquals(7.0, LocationSettings.getLatitude(), 0.001)
    }

    @Test
    fun resetOneAppOrStopForActiveApp() {
        val a = start(true)
        shadowOf(a).clickMenuItem(R.id.action_reset_apps)
        val labels = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).items.map { it.toString() }
        assertEquals(listOf("All", "One (a.one)", "Two (a.two)", "Three (a.three)"), labels)
        // Resetting a.one, which is not active, disables only that profile and keeps the location
        // started. Resetting a.two, the active one, leaves profiles unchanged but stops the
        // location, and undo starts it again.
        a.choose("One")
        assertEquals(listOf("a.one" to false, "a.three" to false, "a.two" to true), enabled())
        assertTrue(LocationSettings.isStarted())
        assertEquals(a.getString(R.string.app_location_reset), ShadowToast.getTextOfLatestToast())
        shadowOf(a).clickMenuItem(R.id.action_undo)
        assertEquals(listOf("a.one" to true, "a.three" to false, "a.two" to true), enabled())
        a.choose("Two")
        assertEquals(listOf("a.one" to true, "a.three" to false, "a.two" to true), enabled())
        assertTrue(!LocationSettings.isStarted())
        shadowOf(a).clickMenuItem(R.id.action_undo)
        assertTrue(LocationSettings.isStarted())
    }

    @Test
    fun resetAllDoesNothingWithoutSeparateControl() {
        // Without separate control, choosing All changes nothing and records no undo state.
        val a = start(false)
        a.choose("All")
        assertEquals(profiles.sortedBy { it.packageName }, LocationSettings.getAppProfiles().sortedBy { it.packageName })
        assertTrue(LocationSettings.isStarted())
        assertEquals(null, a.undoState)
    }
}
