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

class SettingsPreferenceListener(val settings: ActivitySettings.SettingsFragment, val kind: Int) : PreferenceChangeListener, PreferenceClickListener, ActivityResultListener {
    override fun onPreferenceChange(preference: Preference, value: Serializable?): Boolean {
        val thisRef = this.settings
        when (this.kind) {
            1  -> {
                val parseInt = Integer.parseInt(value as String)
                if (LocationSettings.getPrefs().getInt("dark_theme", -1) != parseInt) {
                    AppInstance.applyDarkTheme(parseInt)
                    thisRef.activity?.recreate()
                }
                return true
            }
            3  -> {
                if (value == true && !Settings.canDrawOverlays(thisRef.requireContext())) {
                    val parse = Uri.parse("package:" + thisRef.requireContext().getPackageName())
                    try {
                        thisRef.overlayPermissionLauncher.launch(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, parse))
                        return false
                    } catch (expected: ActivityNotFoundException) {
                        ViewUtils.showMessage(thisRef.requireContext(), thisRef.getString(R.string.overlay_permission_missing))
                        return false
                    }
                }
                return true
            }
            7  -> {
                val range = RangeParser.parseRange(value as? String)
                if (range == null) {
                    Toast.makeText(thisRef.requireContext(), thisRef.getString(R.string.range_invalid), Toast.LENGTH_SHORT).show()
                    return false
                }
                preference.summary = thisRef.formatRangeSummary(ActivitySettings.SettingsFragment.formatBound(range.start) + "-" + ActivitySettings.SettingsFragment.formatBound(range.end))
                return true
            }
            else -> {
                val obj = value as? String
                val d = obj?.replace(',', '.')?.toDoubleOrNull()
                if (d != null && d >= 0.1 && d <= 50.0) {
                    preference.summary = thisRef.resources.getString(R.string.number_summary, d.toString())
                    return true
                }
                Toast.makeText(thisRef.requireContext(), thisRef.getString(R.string.number_invalid), Toast.LENGTH_SHORT).show()
                return false
            }
        }
    }

    override fun onResult(obj: Any) {
        val thisRef = this.settings
        when (this.kind) {
            0    -> {
                if (!thisRef.requireContext().getPackageManager().canRequestPackageInstalls()) {
                    thisRef.pendingUpdate = null
                    thisRef.pendingApkUri = null
                    ViewUtils.showMessage(thisRef.requireContext(), thisRef.getString(R.string.install_permission_missing))
                    return
                }
                val fileTreeWalk = thisRef.pendingUpdate
                val file = thisRef.pendingApkUri
                thisRef.pendingUpdate = null
                thisRef.pendingApkUri = null
                if (fileTreeWalk != null) {
                    thisRef.installUpdate(fileTreeWalk)
                    return
                } else if (file != null) {
                    thisRef.installApk(file)
                    return
                } else {
                    return
                }
            }
            else -> {
                if (Settings.canDrawOverlays(thisRef.requireContext())) {
                    val findPreference: SwitchPreferenceCompat? = thisRef.findPreference("voice_floating_button")
                    if (findPreference != null) {
                        findPreference.isChecked = true
                    }
                    return
                }
                ViewUtils.showMessage(thisRef.requireContext(), thisRef.getString(R.string.overlay_permission_missing))
                return
            }
        }
    }

    override fun onPreferenceClick(preference: Preference) {
        val thisRef = this.settings
        when (this.kind) {
            4    -> {
                preference.isEnabled = false
                preference.summary = preference.context.getString(R.string.location_fetching)
                thisRef.viewLifecycleOwner.lifecycleScope.launch(block = PreferenceLocationTask(thisRef, preference, null))
            }
            else -> {
                thisRef.startActivity(Intent(thisRef.requireContext(), AppProfilesActivity::class.java))
            }
        }
    }
}
