/*
 * Tests the settings store behind LocationSettings: saving the global location and starting or
 * stopping the spoofing service to match, updating per-app profiles, when an active profile
 * counts, putting earlier values back after a failed commit, and reading the same file through the
 * hooked-side preferences. Each test starts with cleared preferences, and service starts and stops
 * are read from the application shadow.
 */
package io.github.torlabex.gpssetter

import android.app.Application
import android.content.SharedPreferences
import org.robolectric.RuntimeEnvironment
import de.robv.android.xposed.XSharedPreferences
import io.github.torlabex.gpssetter.utils.ActiveSpoofingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppLocationProfile
import unnamed.IdentityUtils
import unnamed.LocationSettings
import unnamed.ProviderFactory

@RunWith(RobolectricTestRunner::class)
class SettingsStoreTest {
    private val app = RuntimeEnvironment.getApplication()
    private val settings = LocationSettings.INSTANCE

    /**
     * Builds a profile with the label upper-cased, the third field set to "open " plus the
     * package, latitude 1, longitude 2 and accuracy 5.
     */
    private fun profile(pkg: String, enabled: Boolean, active: Boolean = false) =
        AppLocationProfile(pkg, pkg.uppercase(), "open $pkg", active, enabled, 1.0, 2.0, 5f)

    @Before
    fun clearStore() {
        LocationSettings.getPrefs().edit().clear().commit()
    }

    /**
     * Gives null when no service started, so both a missing service and a different one fail the
     * equality check.
     */
    private fun nextService() = shadowOf(app).nextStartedService?.component?.className

    @Test
    fun savesLocationAndKeepsTheServiceInStep() {
        // Starting the location starts the service, and the next save with false stops it.
        settings.saveLocation(true, 48.5, 2.25)
        assertTrue(LocationSettings.isStarted())
        assertEquals(48.5, LocationSettings.getLatitude(), 1e-6)
        assertEquals(ActiveSpoofingService::class.java.name, nextService())
        settings.saveLocation(false, 48.5, 2.25)
        assertEquals(ActiveSpoofingService::class.java.name, shadowOf(app).nextStoppedService?.component?.className)
        // No flip, no service call.
        settings.saveLocation(false, 1.0, 1.0)
        assertNull(shadowOf(app).nextStoppedService)
    }

    @Test
    fun profileUpdatesKeepTheOtherFields() {
        settings.saveAppProfile(profile("a.app", enabled = false))
        settings.saveAppProfile(profile("b.app", enabled = true))
        // A null argument keeps the stored value: latitude becomes 10, longitude stays 2, and the
        // other fields are unchanged.
        settings.updateAppProfile("a.app", true, 10.0, null)
        val a = LocationSettings.getAppProfiles().first { it.packageName == "a.app" }
        assertEquals(AppLocationProfile("a.app", "A.APP", "open a.app", false, true, 10.0, 2.0, 5f), a)
        // An unknown package is an error, not an insert.
        assertThrows(IllegalArgumentException::class.java) { settings.updateAppProfile("unknown", true, 1.0, 1.0) }

        // Clearing turns off the enabled flags only, so a.app keeps latitude 10.
        settings.clearEnabledProfiles()
        assertEquals(listOf(false, false), LocationSettings.getAppProfiles().map { it.enabled })
        assertEquals(10.0, LocationSettings.getAppProfiles().first { it.packageName == "a.app" }.latitude, 0.0)

        // Only the profiles named get the location; the global one is written too.
        settings.saveLocations(setOf("b.app"), true, 3.0, 4.0)
        // a.app stays off at latitude 10, while b.app is enabled and gets latitude 3.
        val (a2, b2) = LocationSettings.getAppProfiles().sortedBy { it.packageName }
        assertEquals(false to 10.0, a2.enabled to a2.latitude)
        assertEquals(true to 3.0, b2.enabled to b2.latitude)
        assertTrue(LocationSettings.isStarted())
    }

    @Test
    fun activeProfileCountsOnlyWhenEnabled() {
        // An active profile counts only once it is enabled. The null coordinates leave its
        // location as it was.
        settings.saveAppProfile(profile("a.app", enabled = false, active = true))
        assertFalse(LocationSettings.isSpoofingActive())
        settings.updateAppProfile("a.app", true, null, null)
        assertTrue(LocationSettings.isSpoofingActive())
    }

    @Test
    fun failedCommitPutsTheEarlierValuesBack() {
        val prefs = LocationSettings.getPrefs()
        // Known earlier values, latitude 1 and start false, that the failed commit below must not
        // leave overwritten.
        prefs.edit().putFloat("latitude", 1f).putBoolean("start", false).commit()
        // A store whose first commit reaches memory but not the disk, as a full disk does.
        var fail = true
        val failing = object : SharedPreferences by prefs {
            override fun edit(): SharedPreferences.Editor {
                val editor = prefs.edit()
                return object : SharedPreferences.Editor by editor {
                    // Only these setters are overridden, so chained calls return this wrapper and
                    // end in its commit rather than the real editor's.
                    override fun putString(key: String, value: String?) = apply { editor.putString(key, value) }
                    override fun putBoolean(key: String, value: Boolean) = apply { editor.putBoolean(key, value) }
                    override fun putFloat(key: String, value: Float) = apply { editor.putFloat(key, value) }
                    // The real commit still runs, so the change reaches prefs. fail.also yields
                    // true and then clears the flag, so the first result is false and later
                    // commits return true.
                    override fun commit() = editor.commit() && !fail.also { fail = false }
                }
            }
        }
        // commitLocations reports false, and the store then holds latitude 1 and start false
        // again, with no profiles key, as before.
        assertFalse(IdentityUtils.commitLocations(failing, "[]", true, 5f, 6f))
        assertEquals(1f, prefs.getFloat("latitude", 0f))
        assertFalse(prefs.getBoolean("start", true))
        assertFalse(prefs.contains("app_location_profiles"))
    }

    @Test
    fun hookedSideReadsTheSamePreferences() {
        // The file the settings store opens (index 2), as the hooked side sees it (index 3).
        val prefs = ProviderFactory(2).create() as SharedPreferences
        prefs.edit().putFloat("latitude", 12.5f).putString("app_location_profiles", "[a.app]").commit()
        // The XSharedPreferences view sees both the float and the profiles string written through
        // the app-side store.
        val hooked = ProviderFactory(3).create() as XSharedPreferences
        assertEquals(12.5f, hooked.getFloat("latitude", 0f))
        assertTrue(hooked.getString("app_location_profiles", "")!!.contains("a.app"))
        // Factory index 1 yields the application object itself.
        assertEquals(app, ProviderFactory(1).create())
    }
}
