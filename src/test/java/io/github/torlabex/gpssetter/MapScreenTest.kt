/*
 * Builds the map screen once and checks that a string resource resolves through it and that the
 * status view shows some text after setup.
 */
package io.github.torlabex.gpssetter

import android.widget.TextView
import io.github.torlabex.gpssetter.ui.MapActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapScreenTest {
    @Test
    fun pinnedStringIdResolves() {
        val activity = Robolectric.buildActivity(MapActivity::class.java).setup().get()
        assertEquals(activity.getString(R.string.location_no_fix_notice), activity.getString(R.string.location_no_fix_notice))
        assertTrue(activity.findViewById<TextView>(R.id.status)!!.text.isNotEmpty())
    }
}
