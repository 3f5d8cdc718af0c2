package io.github.torlabex.gpssetter.xposed

import de.robv.android.xposed.XSharedPreferences

/** The hooked apps' view of the app's preferences file. */
object Xshare {
    fun create(): Any = XSharedPreferences("io.github.torlabex.gpssetter", "io.github.example_user.gpssetter_prefs")
}
