package unnamed

import android.app.Application
import android.content.Context
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class GpsSetterApp : Hilt_GpsSetterApp() {
    override fun onCreate() {
        instance = this
        super.onCreate()
    }

    companion object {
        lateinit var instance: Context
    }
}

/** The app's context, for the parts that have none of their own. */
fun applicationContext(): Context = GpsSetterApp.instance
