/*
 * Drives the settings screen's update check end to end against a local HTTP server that serves a
 * temporary folder. serve writes a release file (a version line, then the path of the package) and
 * the package bytes, then points the update_url preference at that release file. runCheck clicks
 * the check preference and idles the main looper until the preference reports enabled, then
 * returns its summary. The activity is shared by all helpers, and the teardown stops the last
 * server started, so each test must call serve first.
 */
package io.github.torlabex.gpssetter

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.preference.Preference
import io.github.torlabex.gpssetter.ui.ActivitySettings
import io.github.torlabex.gpssetter.updates.UpdateSourceServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.LocationSettings
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    @get:Rule val folder = TemporaryFolder()
    private val apk = byteArrayOf(80, 75, 3, 4, 1, 2, 3)
    private lateinit var server: UpdateSourceServer
    /**
     * Built lazily on first use, which here comes after serve has set the update source.
     */
    private val activity by lazy { Robolectric.buildActivity(ActivitySettings::class.java).setup().get() }
    /**
     * The settings fragment is taken as the first fragment in the activity's fragment manager.
     */
    private val fragment get() = activity.supportFragmentManager.fragments[0] as ActivitySettings.SettingsFragment
    private val check get() = fragment.findPreference<Preference>("check_update")!!

    private fun serve(release: String) {
        File(folder.root, "release.txt").writeText(release)
        File(folder.root, "update.apk").writeBytes(apk)
        server = UpdateSourceServer(folder.root)
        // Through the store the app reads: it keeps the first test's preferences for good.
        LocationSettings.getPrefs().edit().putString("update_url", server.url("release.txt")).commit()
    }

    @After
    fun stop() = server.stop()

    /**
     * Polls up to 2000 times, idling the main looper and then sleeping 10 ms between tries, so
     * about 20 s plus looper work. The first non-null value is returned.
     */
    private fun <T> await(get: () -> T?): T {
        repeat(2000) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(10)
        }
        fail("nothing came")
        // fail always throws, so this line is never reached. It only gives the function a result
        // of type T.
        throw AssertionError()
    }

    /** Clicks the update check and returns the summary it ends with. */
    private fun runCheck(): CharSequence {
        check.performClick()
        // Waiting for the enabled state means the summary is read once the check has settled.
        await { check.takeIf { it.isEnabled } }
        return check.summary!!
    }

    private fun assertInstallerStarted() {
        // Each call pops one started activity, and only an ACTION_VIEW intent is accepted. Any
        // other intent popped while waiting is consumed and lost.
        val install = await { shadowOf(activity).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW } }
        assertEquals("content://io.github.torlabex.gpssetter.fileprovider/updates/gpssetter-1.1.apk", install.dataString)
        // Masks the flags so only the read-grant bit is compared, since other flags may be set as
        // well.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The package must land byte for byte in the cache's updates folder, named after the
        // release version rather than the served file's name.
        assertArrayEquals(apk, File(activity.cacheDir, "updates/gpssetter-1.1.apk").readBytes())
    }

    // One test for both install paths: FileProvider keeps the first test's cache folder for good.
    @Test
    fun newerReleaseIsInstalledOnceThePermissionIsThere() {
        serve("1.1\nupdate.apk\n")
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(true)
        assertEquals("Version 1.1 found, installing it", runCheck())
        assertInstallerStarted()
        // Without the install permission, the check starts the unknown-sources settings screen for
        // a result instead of installing.
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(false)
        runCheck()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, request.intent.action)
        assertEquals("package:io.github.torlabex.gpssetter", request.intent.dataString)
        // Cancelling that request drops the pending update and shows a toast.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        assertEquals(activity.getString(R.string.install_permission_missing), ShadowToast.getTextOfLatestToast())
        assertNull(fragment.pendingUpdate)
        runCheck()
        // The permission is granted before RESULT_OK arrives, so the second request ends in the
        // install.
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(true)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        assertInstallerStarted()
    }

    @Test
    fun checkSaysWhenThereIsNothingToInstall() {
        serve("1.0\nupdate.apk\n")
        // With release 1.0, the check finds nothing newer to install.
        assertEquals("The app is up to date", runCheck())
        File(folder.root, "release.txt").writeText("1.1\nmissing.apk\n")
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(true)
        // The download fails after runCheck may already have returned, so the failure is awaited
        // on the summary.
        runCheck()
        await { check.summary.takeIf { it == "The new version could not be downloaded" } }
        // A single line with no package path is rejected.
        File(folder.root, "release.txt").writeText("newest\n")
        assertEquals("The update source gave no version and package address", runCheck())
        server.stop()
        assertEquals("The update source could not be reached", runCheck())
        // An empty update_url counts as no source at all.
        LocationSettings.getPrefs().edit().putString("update_url", "").commit()
        assertEquals("No update source set", runCheck())
    }
}
