package io.github.torlabex.gpssetter.utils

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import unnamed.LocationSettings

/** Runs while a location is set, so that the app stays alive for the apps that read it. */
class ActiveSpoofingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    companion object {
        /** Starts the service when a location is set and stops it when none is. */
        @JvmStatic
        fun update(context: Context) {
            val intent = Intent(context, ActiveSpoofingService::class.java)
            if (LocationSettings.isSpoofingActive()) context.startService(intent) else context.stopService(intent)
        }
    }
}
