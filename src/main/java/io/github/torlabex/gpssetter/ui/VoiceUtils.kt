package io.github.torlabex.gpssetter.ui

import android.content.Context
import io.github.torlabex.gpssetter.R
import java.util.Locale

object VoiceUtils {
    /** Lower case, letters and digits only, single spaces: the form speech and phrases are compared in. */
    fun normalize(text: String): String =
        text.lowercase(Locale.ROOT).replace(Regex("[^\\p{L}\\p{Nd}]+"), " ").trim()

    /** The phrase that names the system location, which starts its two-step command. */
    fun localeKey(context: Context): String = normalize(context.getString(R.string.voice_main_clear_phrase))

    fun matchesLocale(normalized: List<String>, localeKey: String): Boolean = normalized.any { it == localeKey }

    /** The phrases that clear or reset the location. */
    fun systemCommands(context: Context): Set<String> =
        context.resources.getStringArray(R.array.voice_system_commands).map { normalize(it) }.toSet()
}
