/*
 * Suspends until a SingleLocationListener, registered on the main looper for the GPS and network
 * providers, resumes with a location. It resumes with null at once when neither provider is
 * enabled or when registration throws. The listener receives the request time, the continuation
 * and the manager. Any cancellation, including the caller's timeout, unregisters it.
 */
package unnamed

import android.location.Location
import android.location.LocationManager
import android.os.Looper
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

suspend fun requestSingleLocation(locationManager: LocationManager, requestTimeNanos: Long) =
    suspendCancellableCoroutine<Location?> { continuation ->
        val listener = SingleLocationListener(requestTimeNanos, continuation, locationManager)
        continuation.invokeOnCancellation { locationManager.removeUpdates(listener) }
        val providers = listOf("gps", "network")
        val enabledProviders = ArrayList<String>()
        for (provider in providers) {
            if (locationManager.isProviderEnabled(provider)) {
                enabledProviders.add(provider)
            }
        }
        try {
            val it = enabledProviders.iterator()
            while (it.hasNext()) {
                // Zero interval and zero distance ask for updates as often as the provider
                // delivers them.
                locationManager.requestLocationUpdates(it.next(), 0L, 0f, listener, Looper.getMainLooper())
            }
            // With no provider registered, no callback could ever resume the coroutine.
            if (enabledProviders.isEmpty()) {
                continuation.resume(null)
            }
        } catch (e: SecurityException) {
            TreeRegistry.rootTree.d()
            locationManager.removeUpdates(listener)
            // Resumes only if the continuation is still active, since a second resume throws.
            if (continuation.isActive) {
                continuation.resume(null)
            }
        } catch (e: IllegalArgumentException) {
            TreeRegistry.rootTree.d()
            locationManager.removeUpdates(listener)
            if (continuation.isActive) {
                continuation.resume(null)
            }
        }
    }
