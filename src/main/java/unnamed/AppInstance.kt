package unnamed

import android.app.LocaleManager
import android.os.LocaleList
import androidx.appcompat.app.AppCompatDelegate

object AppInstance {
    fun applyDarkTheme(mode: Int) {
        AppCompatDelegate.setDefaultNightMode(mode)
    }

    /** The app's own languages, as the platform keeps them per app. */
    fun getApplicationLocales(): LocaleList = applicationContext().getSystemService(LocaleManager::class.java)!!.applicationLocales
}
