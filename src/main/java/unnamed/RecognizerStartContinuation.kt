/*
 * Before speech recognition starts on API 33 or later with a non-empty app locale list, it waits
 * up to three seconds for a list of supported language tags and rewrites the intent's language
 * extra to the closest match. It then starts listening only if the activity still holds this
 * recognizer and is not finishing or destroyed.
 */
package unnamed

import android.content.Intent
import android.os.Build
import android.speech.SpeechRecognizer
import io.github.torlabex.gpssetter.ui.VoiceCommandActivity
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Picks the closest supported recognition language for the requested one, then starts
 * listening if the activity still uses this recognizer.
 */
class RecognizerStartContinuation(
    private val intent: Intent,
    private val recognizer: SpeechRecognizer,
    private val activity: VoiceCommandActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (Build.VERSION.SDK_INT >= 33 && !AppInstance.getApplicationLocales().isEmpty) {
            val supported: List<String>? =
                withTimeoutOrNull(3000L, RecognizerTimeoutLambda(intent, recognizer, activity))
            // withTimeoutOrNull returns null when 3000 ms pass first, and also when the block
            // itself yields null; the language extra then stays as it was.
            if (supported == null) {
                TreeRegistry.rootTree.d()
            } else {
                val requested = intent.getStringExtra("android.speech.extra.LANGUAGE")
                var chosen: String? = null
                if (requested != null) {
                    val requestedLocale = Locale.forLanguageTag(requested)
                    // Keeps only tags with the same primary language; for example, "en-GB" keeps
                    // "en-US" and "en-GB" but drops "fr-FR" and any tag whose language is empty.
                    val sameLanguage = supported.filter { tag ->
                        val candidate = Locale.forLanguageTag(tag)
                        candidate.language.isNotEmpty() && candidate.language == requestedLocale.language
                    }
                    // Exact tag first, then a matching country, then the fallback pick.
                    chosen = sameLanguage.firstOrNull { it == requested }
                        ?: sameLanguage.firstOrNull { tag ->
                            val candidate = Locale.forLanguageTag(tag)
                            requestedLocale.country.isNotEmpty() && candidate.country == requestedLocale.country
                        }
                        ?: sameLanguage.sorted().firstOrNull()
                }
                // This is null when no language was requested, so the original extra is kept.
                if (chosen != null) {
                    intent.putExtra("android.speech.extra.LANGUAGE", chosen)
                }
            }
        }
        // The check runs after the suspension because the recognizer may have been replaced or the
        // activity closed while waiting.
        if (activity.speechRecognizer === recognizer && !activity.isFinishing && !activity.isDestroyed) {
            recognizer.startListening(intent)
        }
    }
}
