package unnamed

import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Resumes the request with the first fix newer than the request, then stops listening. */
class SingleLocationListener(
    private val requestTimeNanos: Long,
    private val continuation: CancellableContinuation<Location?>,
    private val locationManager: LocationManager,
) : LocationListener {
    override fun onLocationChanged(location: Location) {
        if (location.elapsedRealtimeNanos < requestTimeNanos) return
        locationManager.removeUpdates(this)
        if (continuation.isActive) continuation.resume(location)
    }
}
