/*
 * Wraps SpeechRecognizer.checkRecognitionSupport as a suspending call: the coroutine waits until
 * the callback reports support or an error, and the callback runs on the activity's main executor.
 * The result joins the on-device installed languages and the online languages, with duplicates
 * removed and the on-device ones first. An error gives null.
 */
package unnamed

import android.content.Intent
import android.speech.RecognitionSupport
import android.speech.RecognitionSupportCallback
import android.speech.SpeechRecognizer
import io.github.torlabex.gpssetter.ui.VoiceCommandActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** Asks the recognizer which languages it supports (installed and online); null when it can't say. */
class RecognizerTimeoutLambda(
    private val intent: Intent,
    private val recognizer: SpeechRecognizer,
    private val activity: VoiceCommandActivity,
) : suspend (CoroutineScope) -> List<String>? {
    /**
     * If the waiting coroutine is cancelled first, the isActive checks make a later callback do
     * nothing instead of resuming.
     */
    override suspend fun invoke(scope: CoroutineScope): List<String>? = suspendCancellableCoroutine { continuation ->
        recognizer.checkRecognitionSupport(intent, activity.mainExecutor, object : RecognitionSupportCallback {
            override fun onSupportResult(support: RecognitionSupport) {
                // Example: installed [en-US] and online [en-US, de-DE] give [en-US, de-DE].
                if (continuation.isActive) continuation.resume((support.installedOnDeviceLanguages + support.onlineLanguages).distinct())
            }

            override fun onError(error: Int) {
                if (continuation.isActive) continuation.resume(null)
            }
        })
    }
}
