/*
 * Hosts the settings screen: the activity places a SettingsFragment in its content on first
 * creation, and the fragment binds each preference from the settings resource to a listener
 * object, which decides what a change or click does. The fragment also carries the update install
 * path. installUpdate downloads a release's package into the cache, and installApk hands it to the
 * system installer. When the app may not install packages yet, the release or file waits in
 * pendingUpdate or pendingApk while requestInstallPermission opens the system screen. That
 * screen's result reaches a SettingsPreferenceListener built with 0. Every preference here is read
 * and written in the file named by PREFS_NAME.
 */
package io.github.torlabex.gpssetter.ui

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import io.github.torlabex.gpssetter.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DialogClickHandler
import unnamed.LinkPreference
import unnamed.LocationSettings
import unnamed.OverlayPreferenceClickListener
import unnamed.PreferenceChangeListener
import unnamed.PreferenceClickListener
import unnamed.SettingsPreferenceListener
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.net.HttpURLConnection
import java.net.URL
import java.text.DecimalFormat

class ActivitySettings : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and replacing it again would discard that fragment and its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, SettingsFragment()).commit()
        }
    }

    class SettingsFragment : PreferenceFragmentCompat() {
        /**
         * Both launchers are registered as fields, before the fragment is created, since
         * registerForActivityResult may not be called once the fragment is started. The same
         * number 3 is also given to the voice floating button's change listener below.
         */
        val overlayPermissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            SettingsPreferenceListener(this, 3).onResult(it)
        }
        val installPermissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            SettingsPreferenceListener(this, 0).onResult(it)
        }

        /** A newer release waiting for the permission to install packages. */
        var pendingUpdate: Release? = null

        /** A downloaded package waiting for the permission to install packages. */
        var pendingApk: File? = null

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            // Set before the resource is inflated, so the preferences bind to this file rather
            // than the default one.
            preferenceManager.sharedPreferencesName = PREFS_NAME
            setPreferencesFromResource(R.xml.settings, rootKey)
            val theme = findPreference<ListPreference>("dark_theme")!!
            // The theme is stored as an int, -1 when absent, while a list preference's values are
            // text, so 2 becomes "2" to select the matching entry.
            theme.value = LocationSettings.getPrefs().getInt("dark_theme", -1).toString()
            // The block runs only when the listener accepts the change (see onChange).
            onChange(theme, SettingsPreferenceListener(this, 1)) { value ->
                // The theme is kept as an int, which the list preference would store as text.
                LocationSettings.getPrefs().edit().putInt("dark_theme", (value as String).toInt()).apply()
            }
            onChange(findPreference("voice_floating_button")!!, SettingsPreferenceListener(this, 3))
            onChange(findPreference("accuracy_range")!!, SettingsPreferenceListener(this, 7))
            onChange(findPreference("joystick_speed")!!, SettingsPreferenceListener(this, 2))
            onClick(findPreference("app_profiles")!!, SettingsPreferenceListener(this, 5))
            onClick(findPreference("current_location")!!, SettingsPreferenceListener(this, 4))
            onClick(findPreference("check_update")!!, OverlayPreferenceClickListener(this, 0))
            onClick(findPreference("joystick")!!, OverlayPreferenceClickListener(this, 1))
            val link = findPreference<LinkPreference>("link")!!
            // The address is shown first and opened only from the dialog's positive button;
            // returning true marks the click handled.
            link.setOnPreferenceClickListener {
                AlertDialog.Builder(requireContext()).setTitle(link.title).setMessage(link.url)
                    .setPositiveButton(R.string.open_link, DialogClickHandler(this, 0, link))
                    .setNegativeButton(android.R.string.cancel, null).show()
                true
            }
        }

        /**
         * The listener's boolean both decides whether the preference stores the new value and
         * gates accepted, so a rejected value is neither saved nor passed on.
         */
        private fun onChange(preference: Preference, listener: PreferenceChangeListener, accepted: (Any?) -> Unit = {}) {
            preference.setOnPreferenceChangeListener { p, value ->
                listener.onPreferenceChange(p, value as Serializable?).also { if (it) accepted(value) }
            }
        }

        private fun onClick(preference: Preference, listener: PreferenceClickListener) {
            // Clicks are always reported as handled, whatever the listener does.
            preference.setOnPreferenceClickListener {
                listener.onPreferenceClick(it)
                true
            }
        }

        fun formatRangeSummary(range: String): String = getString(R.string.range_summary, range)

        /** Downloads the release's package into the cache, then installs it. */
        fun installUpdate(release: Release) {
            // Runs on the fragment's lifecycle scope, so the download is cancelled when the
            // fragment is destroyed.
            lifecycleScope.launch {
                // The name carries the version name, so downloading the same version again
                // truncates and overwrites the same file.
                val file = File(requireContext().cacheDir, "updates/gpssetter-${release.versionName}.apk")
                try {
                    // Network and disk work runs on the IO dispatcher; the code after it resumes
                    // on the main thread, where the summary and the installer may be touched.
                    withContext(Dispatchers.IO) {
                        file.parentFile!!.mkdirs()
                        val connection = URL(release.apkUrl).openConnection() as HttpURLConnection
                        try {
                            connection.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
                        } finally {
                            // In finally, so the connection is released whether the copy succeeds
                            // or throws.
                            connection.disconnect()
                        }
                    }
                } catch (e: IOException) {
                    // An IOException from the connection or the file shows the failure in the
                    // update summary and skips the install.
                    findPreference<Preference>("check_update")!!.summary = getString(R.string.update_download_failed)
                    return@launch
                }
                installApk(file)
            }
        }

        /** Starts the system installer for the package, once the app may install packages. */
        fun installApk(file: File) {
            val context = requireContext()
            // True once the user has allowed this app to install packages.
            if (context.packageManager.canRequestPackageInstalls()) {
                // The authority must match the app's declared FileProvider; the content URI with
                // the read flag lets the installer open a file in this app's cache.
                val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
                startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
            } else {
                // Kept so that the permission result can resume this install.
                pendingApk = file
                requestInstallPermission()
            }
        }

        /** Opens the screen that lets the app install packages; its result goes on with what is pending. */
        fun requestInstallPermission() {
            // The package URI opens the setting for this app.
            installPermissionLauncher.launch(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + requireContext().packageName)))
        }

        companion object {
            /**
             * Up to two decimals with no trailing zeros, using the default locale's separator: 1.5
             * gives "1.5", 2.0 gives "2", and 0.125 gives "0.12" because of the default half-even
             * rounding.
             */
            fun formatBound(value: Double): String = DecimalFormat("0.##").format(value)
        }
    }

    companion object {
        /**
         * Name of the shared-preferences file the settings fragment uses.
         */
        const val PREFS_NAME = "io.github.example_user.gpssetter_prefs"
    }
}
