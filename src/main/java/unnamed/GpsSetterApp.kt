package unnamed

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.provider.Settings
import dagger.hilt.android.HiltAndroidApp
import io.github.torlabex.gpssetter.utils.VoiceCommandOverlayService

@HiltAndroidApp(Application::class)
class GpsSetterApp : Hilt_GpsSetterApp() {
    /**
     * Starts the floating voice button when its setting turns on with the overlay permission, and
     * stops it when the setting turns off.
     */
    private val floatingButtonSwitch = SharedPreferences.OnSharedPreferenceChangeListener { prefs, key ->
        if (key == "voice_floating_button") {
            val intent = Intent(this, VoiceCommandOverlayService::class.java)
            if (!prefs.getBoolean(key, false)) stopService(intent) else if (Settings.canDrawOverlays(this)) startService(intent)
        }
    }

    override fun onCreate() {
        instance = this
        super.onCreate()
        LocationSettings.getPrefs().registerOnSharedPreferenceChangeListener(floatingButtonSwitch)
    }

    companion object {
        lateinit var instance: Context
    }
}

/** The app's context, for the parts that have none of their own. */
fun applicationContext(): Context = GpsSetterApp.instance
