/*
 * Handles the callbacks of a settings screen, with the branch chosen by the kind code fixed at
 * construction. The three callbacks are preference changes, activity results and clicks. Change
 * handlers return true to store the new value or false to reject it. Kind 3 rejects switching the
 * floating button on until overlay permission exists, and it launches the permission screen. The
 * overlay result, delivered to any kind but 0, then turns the switch on itself. A kind-0 result
 * finishes an install that is held pending on the fragment.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast

import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat

import io.github.torlabex.gpssetter.R
import io.github.torlabex.gpssetter.ui.ActivitySettings
import io.github.torlabex.gpssetter.ui.AppProfilesActivity
import io.github.torlabex.gpssetter.ui.PreferenceLocationTask

import kotlinx.coroutines.launch

import java.io.Serializable

/**
 * Any kind not listed in a when takes that when's else branch; for example, kind 2 in
 * onPreferenceChange is checked as a speed number.
 */
class SettingsPreferenceListener(val settings: ActivitySettings.SettingsFragment, val kind: Int) : PreferenceChangeListener, PreferenceClickListener, ActivityResultListener {
    override fun onPreferenceChange(preference: Preference, value: Serializable?): Boolean {
        val fragment = this.settings
        when (this.kind) {
            1  -> {
                // The list value arrives as a string, and parseInt throws NumberFormatException if
                // it is not numeric.
                val theme = Integer.parseInt(value as String)
                // Recreates only when the stored dark_theme (default -1) differs, so picking the
                // current theme again does not restart the activity.
                if (LocationSettings.getPrefs().getInt("dark_theme", -1) != theme) {
                    AppInstance.applyDarkTheme(theme)
                    fragment.activity?.recreate()
                }
                return true
            }
            3  -> {
                // Only switching on needs the permission; switching off is always accepted.
                if (value == true && !Settings.canDrawOverlays(fragment.requireContext())) {
                    val uri = Uri.parse("package:" + fragment.requireContext().getPackageName())
                    try {
                        fragment.overlayPermissionLauncher.launch(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri))
                        // The change is rejected for now; when the permission screen returns,
                        // onResult turns the switch on if the permission was granted.
                        return false
                    } catch (expected: ActivityNotFoundException) {
                        ViewUtils.showMessage(fragment.requireContext(), fragment.getString(R.string.overlay_permission_missing))
                        return false
                    }
                }
                return true
            }
            7  -> {
                // A null range, from text that does not parse or from a value that is not a
                // string, rejects the change with a toast.
                val range = RangeParser.parseRange(value as? String)
                if (range == null) {
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.range_invalid), Toast.LENGTH_SHORT).show()
                    return false
                }
                // The summary shows the two formatted bounds joined by a dash.
                preference.summary = fragment.formatRangeSummary(ActivitySettings.SettingsFragment.formatBound(range.start) + "-" + ActivitySettings.SettingsFragment.formatBound(range.end))
                return true
            }
            else -> {
                val text = value as? String
                // A comma is accepted as the decimal separator, so "2,5" becomes 2.5. Values
                // outside 0.1 to 50.0 inclusive, such as 0.05 or 60, are rejected.
                val speed = text?.replace(',', '.')?.toDoubleOrNull()
                if (speed != null && speed >= 0.1 && speed <= 50.0) {
                    preference.summary = fragment.resources.getString(R.string.number_summary, speed.toString())
                    return true
                }
                Toast.makeText(fragment.requireContext(), fragment.getString(R.string.number_invalid), Toast.LENGTH_SHORT).show()
                return false
            }
        }
    }

    override fun onResult(obj: Any) {
        val fragment = this.settings
        when (this.kind) {
            0    -> {
                // Without install permission, both pending items are dropped so that a later
                // result cannot install them.
                if (!fragment.requireContext().getPackageManager().canRequestPackageInstalls()) {
                    fragment.pendingUpdate = null
                    fragment.pendingApk = null
                    ViewUtils.showMessage(fragment.requireContext(), fragment.getString(R.string.install_permission_missing))
                    return
                }
                val update = fragment.pendingUpdate
                val apk = fragment.pendingApk
                // Both items are cleared before installing, so each is installed at most once; an
                // update takes precedence over a plain APK.
                fragment.pendingUpdate = null
                fragment.pendingApk = null
                if (update != null) {
                    fragment.installUpdate(update)
                    return
                } else if (apk != null) {
                    fragment.installApk(apk)
                    return
                } else {
                    return
                }
            }
            else -> {
                // Setting isChecked from code stores the value directly, without asking the change
                // listener that rejected the original toggle.
                if (Settings.canDrawOverlays(fragment.requireContext())) {
                    val floatingButton: SwitchPreferenceCompat? = fragment.findPreference("voice_floating_button")
                    if (floatingButton != null) {
                        floatingButton.isChecked = true
                    }
                    return
                }
                ViewUtils.showMessage(fragment.requireContext(), fragment.getString(R.string.overlay_permission_missing))
                return
            }
        }
    }

    override fun onPreferenceClick(preference: Preference) {
        val fragment = this.settings
        when (this.kind) {
            4    -> {
                // The preference is disabled and shows a fetching message while
                // PreferenceLocationTask runs in the view lifecycle scope, so repeated clicks
                // cannot start more tasks.
                preference.isEnabled = false
                preference.summary = preference.context.getString(R.string.location_fetching)
                fragment.viewLifecycleOwner.lifecycleScope.launch(block = PreferenceLocationTask(fragment, preference, null))
            }
            else -> {
                // Any other click kind opens the per-app profiles screen.
                fragment.startActivity(Intent(fragment.requireContext(), AppProfilesActivity::class.java))
            }
        }
    }
}
