package io.github.torlabex.gpssetter.ui

import androidx.preference.Preference
import io.github.torlabex.gpssetter.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.LocationSettings
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.Continuation

/**
 * The update check the settings' update preference launches. The update source (setting
 * update_url) answers with two lines: the newest version name and the address of its package,
 * which may be relative to the source's own address.
 */
class PreferenceJob(
    private val fragment: ActivitySettings.SettingsFragment,
    private val preference: Preference,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val context = fragment.requireContext()
        val source = LocationSettings.getPrefs().getString("update_url", "").orEmpty()
        preference.summary = if (source.isEmpty()) {
            context.getString(R.string.update_no_source)
        } else try {
            val release = withContext(Dispatchers.IO) { fetchRelease(URL(source)) }
            val installed = context.packageManager.getPackageInfo(context.packageName, 0).versionName
            when {
                release == null -> context.getString(R.string.update_bad_answer)
                !isNewer(release.versionName, installed.orEmpty()) -> context.getString(R.string.update_up_to_date)
                else -> {
                    // Said first: a download that fails at once sets its own summary before installUpdate returns.
                    preference.summary = context.getString(R.string.update_found, release.versionName)
                    if (context.packageManager.canRequestPackageInstalls()) {
                        fragment.installUpdate(release)
                    } else {
                        fragment.pendingUpdate = release
                        fragment.requestInstallPermission()
                    }
                    preference.summary
                }
            }
        } catch (e: IOException) {
            context.getString(R.string.update_unreachable)
        }
        preference.isEnabled = true
    }

    /** The release the source describes; null when the answer is not a version name and an address. */
    private fun fetchRelease(source: URL): Release? {
        val connection = source.openConnection() as HttpURLConnection
        try {
            val lines = connection.inputStream.bufferedReader().readLines().map { it.trim() }.filter { it.isNotEmpty() }
            if (lines.size != 2 || versionParts(lines[0]) == null) return null
            return Release(lines[0], URL(source, lines[1]).toString())
        } finally {
            connection.disconnect()
        }
    }

    /** The numbers of a dotted version name, or null when it is not one. */
    private fun versionParts(name: String): List<Int>? = name.split('.').map { it.toIntOrNull() ?: return null }

    /** Whether the offered version name is higher than the installed one, number by number. */
    private fun isNewer(offered: String, installed: String): Boolean {
        val left = versionParts(offered)!!
        val right = versionParts(installed).orEmpty()
        for (i in 0 until maxOf(left.size, right.size)) {
            val order = left.getOrElse(i) { 0 }.compareTo(right.getOrElse(i) { 0 })
            if (order != 0) return order > 0
        }
        return false
    }
}
