/*
 * Reads speech-recognizer results from a broadcast intent and passes them on for processing, then
 * always finishes the pending result, so the asynchronous broadcast completes even if processing
 * throws.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.speech.RecognizerIntent

import io.github.torlabex.gpssetter.ui.VoiceCommandResultReceiver

suspend fun VoiceCommandResultReceiver.runVoiceResults(
    context: Context,
    intent: Intent,
    result: BroadcastReceiver.PendingResult
) {
    try {
        // A missing extra becomes an empty list, so processing never receives null.
        val voiceResults: List<String> = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS) ?: emptyList()

        val dispatcher = VoiceResultDispatcher(this, context, null, 1)
        VoiceCommandResultReceiver().processResults(context, voiceResults, dispatcher)
    } finally {
        result.finish()
    }
}
