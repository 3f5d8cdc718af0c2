/*
 * Tests the voice command screen and its quick-settings tile under Robolectric. Each test opens
 * the screen, reaches the speech recognizer it created through Robolectric's latest-recognizer
 * shadow, and fires results, an error or a language-support answer at it. Spoken results go on to
 * the result receiver, whose effect is checked through the started map activity and
 * LocationSettings. Preferences are cleared before each test.
 */
package io.github.torlabex.gpssetter

import android.app.LocaleManager
import android.os.Bundle
import android.os.LocaleList
import android.os.Looper
import android.service.quicksettings.Tile
import android.speech.RecognitionSupport
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import dagger.hilt.android.EntryPointAccessors
import io.github.torlabex.gpssetter.ui.MapActivity
import io.github.torlabex.gpssetter.ui.VoiceCommandActivity
import io.github.torlabex.gpssetter.ui.VoiceCommandResultReceiver
import io.github.torlabex.gpssetter.ui.VoiceCommandTileService
import java.time.Duration
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowToast
import unnamed.Favorite
import unnamed.LocationSettings

@RunWith(RobolectricTestRunner::class)
class VoiceScreenTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun clearSettings() {
        LocationSettings.getPrefs().edit().clear().commit()
    }

    private fun openScreen() = Robolectric.buildActivity(VoiceCommandActivity::class.java).setup().get()
    private fun recognizer() = Shadow.extract<ShadowSpeechRecognizer>(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
    /**
     * Null until the screen has started listening, since the language is read from the last
     * recognizer intent.
     */
    private fun language() = recognizer().lastRecognizerIntent?.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE)

    @Test
    fun spokenResultsSetTheFavoriteThroughTheReceiver() {
        runBlocking(Dispatchers.IO) {
            EntryPointAccessors.fromApplication(app, VoiceCommandResultReceiver.Listener::class.java).favoriteDao()
                .insertAll(listOf(Favorite(null, "home", 48.5, 2.25)))
        }
        val screen = openScreen()
        // With no app locale set, listening starts at once in the default locale's tag.
        assertEquals(Locale.getDefault().toLanguageTag(), language())
        recognizer().triggerOnResults(Bundle().apply {
            putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("go home"))
        })
        // The screen finishes as soon as results come, while the receiver's work carries on. The
        // loop below therefore waits up to 10 s for the map activity.
        assertTrue(screen.isFinishing)
        val end = System.currentTimeMillis() + 10_000
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(MapActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(LocationSettings.isStarted())
        assertEquals(48.5, LocationSettings.getLatitude(), 1e-9)
    }

    @Test
    fun recognizerErrorFinishesWithTheMessage() {
        val screen = openScreen()
        recognizer().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH)
        assertTrue(screen.isFinishing)
        // The toast carries the recognizer's error code.
        assertEquals(app.getString(R.string.voice_recognizer_error, SpeechRecognizer.ERROR_NO_MATCH), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun languageFollowsAppLocaleAndRecognizerSupport() {
        // Sets the app locale, opens a new screen and returns the language it listens in. The
        // first supported tag is reported as installed on the device, and the rest as online.
        fun listen(appLocale: String, vararg supported: String): String? {
            app.getSystemService(LocaleManager::class.java)!!.applicationLocales = LocaleList.forLanguageTags(appLocale)
            openScreen()
            // Listening waits for the recognizer's languages, at most 3 s.
            assertEquals(null, recognizer().lastRecognizerIntent)
            if (supported.isEmpty()) {
                // With no answer about supported languages, 3 s of looper time lets the wait run
                // out.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            } else {
                recognizer().triggerSupportResult(RecognitionSupport.Builder()
                    .setInstalledOnDeviceLanguages(supported.take(1)).setOnlineLanguages(supported.drop(1)).build())
                shadowOf(Looper.getMainLooper()).idle()
            }
            return language()
        }
        // An exact match wins, so en-GB is chosen even though en-US comes first.
        assertEquals("en-GB", listen("en-GB", "en-US", "en-GB"))
        // With no exact match, fr-CA takes fr-FR, which has the same language, and skips de-DE.
        assertEquals("fr-FR", listen("fr-CA", "de-DE", "fr-FR"))
        // If the recognizer never answers, the app locale is used as it is.
        assertEquals("de-AT", listen("de-AT"))
    }

    @Test
    fun tileOpensTheVoiceScreenAndShowsTheLocation() {
        val tile = Robolectric.setupService(VoiceCommandTileService::class.java)
        tile.onStartListening()
        // The state is read in onStartListening, so that is called again after the location is
        // saved.
        assertEquals(Tile.STATE_INACTIVE, tile.qsTile.state)
        LocationSettings.INSTANCE.saveLocation(true, 48.5, 2.25)
        tile.onStartListening()
        assertEquals(Tile.STATE_ACTIVE, tile.qsTile.state)
        // Clicking opens the voice screen.
        tile.onClick()
        assertEquals(VoiceCommandActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
