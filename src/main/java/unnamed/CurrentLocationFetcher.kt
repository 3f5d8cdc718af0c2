/*
 * Delivers one latitude/longitude fix, or null, to the callback. It reports null at once when
 * either location permission is missing, location is off, or LocationSettings is started with
 * system_hooked on (true by default). Otherwise it waits 500 ms and asks requestSingleLocation for
 * a fix.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.SystemClock
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

suspend fun fetchCurrentLocation(activity: MainActivity, callback: LocationResultCallback) {
    if (ViewUtils.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED || ViewUtils.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED || !activity.isLocationEnabled()) {
        callback.onLocation(null)
    } else if (LocationSettings.isStarted() && LocationSettings.getPrefs().getBoolean("system_hooked", true)) {
        callback.onLocation(null)
    } else {
        delay(500L)
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Captured before the request starts and passed on as the request time for the listener.
        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        // After 10000 ms this cancels the request and yields null; the cancellation handler in
        // requestSingleLocation then unregisters the listener.
        val location = withTimeoutOrNull(10000L) { requestSingleLocation(locationManager, elapsedRealtimeNanos) }
        if (location != null) {
            callback.onLocation(GeoPoint(location.latitude, location.longitude))
        } else {
            callback.onLocation(null)
        }
    }
}
