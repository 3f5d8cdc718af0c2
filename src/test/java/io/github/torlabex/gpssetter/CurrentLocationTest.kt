/*
 * Robolectric tests of the map screen's my-location action. Each test opens the map, stores a
 * global location, sets the location permissions, enables GPS on the shadow LocationManager and
 * clicks the menu item, then advances the main looper. The tests check that only a fix newer than
 * the request moves the chosen point. They check that spoofing, or a denied permission, shows the
 * no-location message. They also check that 15 s without a fix shows a notice and ends the wait.
 */
package io.github.torlabex.gpssetter

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import io.github.torlabex.gpssetter.ui.MapActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.GeoPoint
import unnamed.LocationSettings
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CurrentLocationTest {
    /**
     * Posted and delayed work runs only when a test idles this looper, which also advances its
     * clock.
     */
    private val main get() = shadowOf(Looper.getMainLooper())

    /**
     * The location and permissions are set before the menu click, so the click sees them.
     */
    private fun start(grant: Boolean, spoof: Boolean = false): Pair<MapActivity, LocationManager> {
        val a = startMap()
        LocationSettings.INSTANCE.saveLocation(spoof, 1.0, 2.0)
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        if (grant) shadowOf(a.application).grantPermissions(*permissions) else shadowOf(a.application).denyPermissions(*permissions)
        val lm = a.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setLocationEnabled(true)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(a).clickMenuItem(R.id.action_my_location)
        return a to lm
    }

    @Test
    fun fixMovesChosenPoint() {
        val (a, lm) = start(true)
        main.idleFor(Duration.ofMillis(600))
        for (old in listOf(true, false)) {
            shadowOf(lm).simulateLocation(Location("gps").apply {
                latitude = if (old) 1.0 else 10.0; longitude = 20.0; accuracy = 1f
                // The first fix is stamped at 1 ns of elapsed time, older than the request, and
                // must be ignored. The second carries the current elapsed time and is accepted.
                time = System.currentTimeMillis(); elapsedRealtimeNanos = if (old) 1 else SystemClock.elapsedRealtimeNanos()
            })
            main.idle()
            // After the old fix nothing is selected; after the fresh fix the point is (10, 20).
            assertEquals(if (old) null else GeoPoint(10.0, 20.0), a.map!!.selected)
        }
        // Idling past the 15 s limit checks that a received fix prevents the no-fix notice: the
        // point text stays and no toast appears.
        main.idleFor(Duration.ofSeconds(20))
        assertEquals(a.getString(R.string.map_point, 10.0, 20.0), a.findViewById<android.widget.TextView>(R.id.point)!!.text)
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun noRequestWhileSpoofingOrWithoutPermission() {
        // Two cases: permission granted while spoofing, and permission denied without spoofing.
        // Each must show the no-location toast and select nothing.
        for (grant in listOf(true, false)) {
            // Clears the previous iteration's toast, so the assertion sees only this one.
            ShadowToast.reset()
            val (a, _) = start(grant, spoof = grant)
            main.idle()
            assertEquals(a.getString(R.string.map_no_location), ShadowToast.getTextOfLatestToast())
            assertNull(a.map!!.selected)
        }
    }

    @Test
    fun noFixFor15sShowsNotice() {
        val (a, _) = start(true)
        // At 14 s the request is still waiting; one more second reaches the 15 s limit.
        main.idleFor(Duration.ofSeconds(14))
        assertEquals(true, a.isWaitingForFix)
        main.idleFor(Duration.ofSeconds(1))
        assertEquals(a.getString(R.string.location_no_fix_notice), ShadowToast.getTextOfLatestToast())
        assertFalse(a.isWaitingForFix)
        assertNull(a.map!!.selected)
    }
}
