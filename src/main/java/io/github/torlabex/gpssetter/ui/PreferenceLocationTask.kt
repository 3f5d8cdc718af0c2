/*
 * Runs as the coroutine body for the current-location preference. It asks requestSingleLocation
 * for one fix, waiting at most 10 seconds. It then writes the coordinates or location_none into
 * the summary and enables the preference.
 */
package io.github.torlabex.gpssetter.ui

import android.content.Context
import android.location.LocationManager
import android.os.SystemClock
import androidx.preference.Preference
import io.github.torlabex.gpssetter.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import unnamed.requestSingleLocation
import kotlin.coroutines.Continuation

/** Fetches the device's location and shows it, or that none came, in the preference's summary. */
class PreferenceLocationTask(
    private val fragment: ActivitySettings.SettingsFragment,
    private val preference: Preference,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val context = fragment.requireContext()
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The elapsed realtime marks the moment of the request. After 10000 ms withTimeoutOrNull
        // cancels the wait and yields null, so a timeout and a missing fix show the same text.
        val location = withTimeoutOrNull(10000L) { requestSingleLocation(locationManager, SystemClock.elapsedRealtimeNanos()) }
        preference.summary = if (location != null) {
            context.getString(R.string.location_found, location.latitude, location.longitude)
        } else {
            context.getString(R.string.location_none)
        }
        // Runs in both cases, after the summary is written.
        preference.isEnabled = true
    }
}
