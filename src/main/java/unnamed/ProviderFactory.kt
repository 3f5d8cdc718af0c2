/*
 * Builds one of several dependencies, chosen by the constructor index. Index 0 gives a new
 * PreferenceStore, 1 the current application context, 2 the shared preferences, and any other
 * index an Xshare instance.
 */
package unnamed

import android.app.AndroidAppHelper
import android.content.Context

import io.github.torlabex.gpssetter.xposed.Xshare

/** Factory for creating various dependencies based on index. */
class ProviderFactory(val index: Int) : Factory {
    override fun create(): Any {
        return when (index) {
            0 -> PreferenceStore()
            1 -> AndroidAppHelper.currentApplication() as Context
            2 -> {
                try {
                    // World-readable mode is tried first. Newer Android versions throw
                    // SecurityException for it, and then the same file is opened in private mode.
                    applicationContext().getSharedPreferences(
                        "io.github.example_user.gpssetter_prefs",
                        Context.MODE_WORLD_READABLE
                    )
                } catch (e: SecurityException) {
                    applicationContext()
                        .getSharedPreferences(
                            "io.github.example_user.gpssetter_prefs",
                            Context.MODE_PRIVATE
                        )
                }
            }
            else -> Xshare.create()
        }
    }
}
