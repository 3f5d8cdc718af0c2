/*
 * Creates a SpeechRecognizer, builds a free-form recognition intent in the app's language, and
 * starts it through RecognizerStartContinuation on the lifecycle scope; the activity is its own
 * RecognitionListener. Final results are broadcast only to this app's package under
 * ACTION_PROCESS_VOICE_RESULTS, and an error shows a message instead. Either way the activity
 * finishes, and onDestroy releases the recognizer.
 */
package io.github.torlabex.gpssetter.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import io.github.torlabex.gpssetter.R
import kotlinx.coroutines.launch
import unnamed.AppInstance
import unnamed.LocationSettings
import unnamed.RecognizerStartContinuation
import unnamed.ViewUtils
import unnamed.VoiceMode
import java.util.Locale

/** Listens for one voice command and hands its matches to the voice-command receiver. */
class VoiceCommandActivity : AppCompatActivity(), RecognitionListener {
    /**
     * Held so that onDestroy can release it; it is set to null afterwards.
     */
    var speechRecognizer: SpeechRecognizer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val recognizer = SpeechRecognizer.createSpeechRecognizer(this)
        recognizer.setRecognitionListener(this)
        speechRecognizer = recognizer
        // The app's own language first, else the default one.
        val locale = (if (Build.VERSION.SDK_INT >= 33) AppInstance.getApplicationLocales()[0] else null) ?: Locale.getDefault()
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale.toLanguageTag())
            .putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, LocationSettings.getVoiceMode() == VoiceMode.OFFLINE)
        lifecycleScope.launch(block = RecognizerStartContinuation(intent, recognizer, this))
    }

    override fun onResults(results: Bundle) {
        // A missing result list becomes an empty one, so the broadcast always carries the extra.
        val matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION) ?: arrayListOf()
        sendBroadcast(
            Intent(ACTION_PROCESS_VOICE_RESULTS).setPackage(packageName)
                .putStringArrayListExtra(SpeechRecognizer.RESULTS_RECOGNITION, matches)
        )
        finish()
    }

    override fun onError(error: Int) {
        // Uses the application context because the activity finishes right away; the error is the
        // recognizer's numeric code.
        ViewUtils.showMessage(applicationContext, getString(R.string.voice_recognizer_error, error))
        finish()
    }

    override fun onDestroy() {
        // Releases the recognizer, which is still held after a result or an error ends the
        // activity.
        speechRecognizer?.destroy()
        speechRecognizer = null
        super.onDestroy()
    }

    /**
     * The remaining listener callbacks need no action here.
     */
    override fun onReadyForSpeech(params: Bundle?) {}
    override fun onBeginningOfSpeech() {}
    override fun onRmsChanged(rmsdB: Float) {}
    override fun onBufferReceived(buffer: ByteArray?) {}
    override fun onEndOfSpeech() {}
    override fun onPartialResults(partialResults: Bundle?) {}
    override fun onEvent(eventType: Int, params: Bundle?) {}

    companion object {
        /**
         * Receivers must filter on this same action string to get the matches.
         */
        const val ACTION_PROCESS_VOICE_RESULTS = "io.github.example.gpssetter.action.PROCESS_VOICE_RESULTS"
    }
}
