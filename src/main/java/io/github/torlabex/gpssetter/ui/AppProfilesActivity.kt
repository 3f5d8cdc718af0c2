/*
 * Shows the stored app profiles as plain text in a padded TextView, one "label (package)" line
 * each, or a fixed message when there are none.
 */
package io.github.torlabex.gpssetter.ui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import io.github.torlabex.gpssetter.R
import unnamed.LocationSettings

/** Lists the stored app profiles. */
class AppProfilesActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val profiles = LocationSettings.getAppProfiles()
        val text = TextView(this)
        // Padding values are pixels, not density-independent units.
        text.setPadding(32, 32, 32, 32)
        text.text = if (profiles.isEmpty()) {
            getString(R.string.app_profiles_none)
        } else {
            profiles.joinToString("\n") { "${it.label} (${it.packageName})" }
        }
        setContentView(text)
    }
}
