package io.github.torlabex.gpssetter.ui

import androidx.preference.Preference
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The update check the settings' update preference launches. */
class PreferenceJob(
    private val fragment: ActivitySettings.SettingsFragment,
    private val preference: Preference,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        preference.isEnabled = true
    }
}
