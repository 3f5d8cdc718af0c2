/*
 * Tests the voice result receiver by broadcasting recognizer matches to the application and
 * reading back the settings, notifications, toasts and started activities it leaves behind.
 * Favorites go into the database through the receiver's Hilt entry point, and app profiles go in
 * through LocationSettings; preferences are cleared before each test. say resets the receiver's
 * result and the latest toast, sends the broadcast, then idles the main looper every 10 ms until
 * its done check holds, failing after 10 s. The done checks match the ways the receiver's
 * background work is seen to end: a given toast, a started activity, or the broadcast's pending
 * result completing.
 */
package io.github.torlabex.gpssetter

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.speech.SpeechRecognizer
import dagger.hilt.android.EntryPointAccessors
import io.github.torlabex.gpssetter.ui.MapActivity
import io.github.torlabex.gpssetter.ui.VoiceCommandResultReceiver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBroadcastPendingResult
import org.robolectric.shadows.ShadowToast
import unnamed.AppLocationProfile
import unnamed.Favorite
import unnamed.LocationSettings
import unnamed.NotificationIds

@RunWith(RobolectricTestRunner::class)
class VoiceCommandReceiverTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notes get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * Exactly one VoiceCommandResultReceiver must be registered with the application, since single
     * throws otherwise.
     */
    private val receiver get() = shadowOf(app).registeredReceivers.map { it.broadcastReceiver }
        .filterIsInstance<VoiceCommandResultReceiver>().single()

    @Before
    fun clearSettings() {
        LocationSettings.getPrefs().edit().clear().commit()
    }

    /**
     * Runs the insert on the IO dispatcher and blocks until it is done, so the favorite exists
     * before the next broadcast.
     */
    private fun favorite(name: String, lat: Double, lng: Double) = runBlocking(Dispatchers.IO) {
        EntryPointAccessors.fromApplication(app, VoiceCommandResultReceiver.Listener::class.java).favoriteDao()
            .insertAll(listOf(Favorite(null, name, lat, lng)))
    }

    /**
     * The second field is the phrase upper-cased (maps gives MAPS), which is the label the toasts
     * and notifications show for that app. The coordinates start at 0.0.
     */
    private fun profile(pkg: String, phrase: String, enabled: Boolean) =
        LocationSettings.INSTANCE.saveAppProfile(AppLocationProfile(pkg, phrase.uppercase(), phrase, false, enabled, 0.0, 0.0, 0f))

    private fun text(id: Int, vararg args: Any) = app.getString(id, *args)
    private fun pending() = LocationSettings.getPrefs().getString("pending_voice_target", null)
    /**
     * Reads the text of notification id 123 under the given tag. Here the untagged one carries the
     * favorite's name, and per-app ones use the tag from NotificationIds.
     */
    private fun noteText(tag: String?) = notes.getNotification(tag, 123)?.extras?.getString(Notification.EXTRA_TEXT)

    // The receiver's IO work ends with a toast, the app opening, or the broadcast finishing.
    private fun toasted(id: Int, vararg args: Any) = { ShadowToast.getTextOfLatestToast() == text(id, *args) }
    private val opened = { shadowOf(app).peekNextStartedActivity() != null }
    /**
     * Done once the receiver's pending broadcast result has been finished, that is, once its
     * future is complete.
     */
    private val finished = { Shadow.extract<ShadowBroadcastPendingResult>(shadowOf(receiver).originalPendingResult).future.isDone }

    /** Broadcasts the recognizer's matches and runs the main looper until [done] (at most 10 s). */
    private fun say(vararg spoken: String, done: () -> Boolean) {
        // The system makes a new receiver for each broadcast; Robolectric keeps one, so its result starts empty.
        receiver.result = null
        // Clearing the last toast keeps a toast from an earlier say from satisfying the done
        // check.
        ShadowToast.reset()
        // Recognizer matches travel as a string list, for example an empty string followed by go
        // homewards.
        app.sendBroadcast(Intent("io.github.example.gpssetter.action.PROCESS_VOICE_RESULTS")
            .putStringArrayListExtra(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(*spoken)))
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) break
            // The message names the spoken words that never led to an end.
            assertTrue("no end after ${spoken.toList()}", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    private fun assertOpenedApp() =
        assertEquals(MapActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

    @Test
    fun fallbackSetsAndClearsTheLocation() {
        // With no favorites saved, the receiver only answers with a toast.
        say("go home now", done = toasted(R.string.voice_no_favorites))
        favorite("Home", 48.5, 2.25)
        favorite("Homeward", 1.0, 1.0)
        // Neither match is taken: go homewards matches neither Home nor Homeward. Nothing starts
        // and the location stays off.
        say("", "go homewards", done = finished)
        assertEquals(text(R.string.voice_no_match), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(LocationSettings.isStarted())

        // A set location ends the broadcast too, after the app opens.
        say("go home now", done = finished)
        // go home now picks Home rather than Homeward, sets 48.5, 2.25, and posts an untagged
        // notification with the name.
        assertOpenedApp()
        assertTrue(LocationSettings.isStarted())
        assertEquals(48.5, LocationSettings.getLatitude(), 1e-9)
        assertEquals(2.25, LocationSettings.getLongitude(), 1e-9)
        assertEquals("Home", noteText(null))
        assertEquals(text(R.string.voice_location_set, "Home"), ShadowToast.getTextOfLatestToast())

        // Clearing turns the location off but keeps the last coordinates and cancels the
        // notification. Here the opened app is the signal that the work has ended.
        say("Clear location!", done = opened)
        assertOpenedApp()
        assertFalse(LocationSettings.isStarted())
        assertEquals(48.5, LocationSettings.getLatitude(), 1e-9)
        assertEquals(0, notes.size())
        assertEquals(text(R.string.voice_cleared), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun separateControlTwoStepFlows() {
        // With separate control, a first phrase naming a target only stores it as pending and
        // toasts step one. The next phrase names the favorite.
        LocationSettings.getPrefs().edit().putBoolean("separate_control", true).commit()
        favorite("home", 48.5, 2.25)
        profile("com.maps", "maps", true)

        say("System", done = finished)
        // System is stored as @system and shown lower-cased in the toast. Its second step sets the
        // main location and leaves the maps profile at 0.0.
        assertEquals("@system", pending())
        assertEquals(text(R.string.trigger_cleanup_step1, "system", text(R.string.nav_main)), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
        say("home", done = opened)
        assertOpenedApp()
        assertNull(pending())
        assertTrue(LocationSettings.isStarted())
        assertEquals(48.5, LocationSettings.getLatitude(), 1e-9)
        assertEquals(0.0, LocationSettings.getAppProfiles().single().latitude, 0.0)

        say("maps", done = finished)
        // An app phrase stores the package, and the toast shows the profile's upper-cased label.
        assertEquals("com.maps", pending())
        assertEquals(text(R.string.trigger_cleanup_step1, "MAPS", text(R.string.nav_main)), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
        say("home", done = opened)
        assertOpenedApp()
        assertNull(pending())
        val maps = LocationSettings.getAppProfiles().single()
        assertTrue(maps.enabled)
        assertEquals(48.5, maps.latitude, 0.0)
        assertEquals(2.25, maps.longitude, 0.0)
        // The per-app notification is tagged with the package and reads label: favorite.
        assertEquals("MAPS: home", noteText(NotificationIds.notificationTag("com.maps")))
    }

    @Test
    fun separateControlFavoriteResetAndError() {
        LocationSettings.getPrefs().edit().putBoolean("separate_control", true).commit()
        favorite("home", 48.5, 2.25)
        profile("com.maps", "maps", true)
        profile("com.chat", "chat", false)

        // The app whose step one set the target has lost its profile since.
        LocationSettings.setPendingVoiceTarget("com.gone")
        // reset as step two for that target ends in the error toast, and the pending target is
        // cleared anyway.
        say("reset", done = finished)
        assertEquals(text(R.string.voice_error), ShadowToast.getTextOfLatestToast())
        assertNull(pending())

        // Without a pending target, go home sets the main location and the enabled maps profile,
        // while the disabled chat profile is left at 0.0. That gives two notifications.
        say("go home", done = opened)
        assertOpenedApp()
        // Destructuring relies on getAppProfiles listing maps before chat, the order in which they
        // were saved.
        val (maps, chat) = LocationSettings.getAppProfiles()
        assertEquals(listOf(true, 48.5, 2.25), listOf(maps.enabled, maps.latitude, maps.longitude))
        assertEquals(listOf(false, 0.0), listOf(chat.enabled, chat.latitude))
        assertTrue(LocationSettings.isStarted())
        assertEquals("home", noteText(null))
        assertEquals("MAPS: home", noteText(NotificationIds.notificationTag("com.maps")))
        assertEquals(2, notes.size())

        // reset then turns the main location off, disables both profiles and removes both
        // notifications.
        say("reset", done = opened)
        assertOpenedApp()
        assertFalse(LocationSettings.isStarted())
        assertTrue(LocationSettings.getAppProfiles().none { it.enabled })
        assertEquals(0, notes.size())
        assertEquals(text(R.string.voice_reset_done), ShadowToast.getTextOfLatestToast())
    }
}
