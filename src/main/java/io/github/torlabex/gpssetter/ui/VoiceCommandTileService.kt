package io.github.torlabex.gpssetter.ui

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import unnamed.LocationSettings

/** The quick-settings tile: it opens the voice screen and shows whether a location is set. */
class VoiceCommandTileService : TileService() {
    override fun onStartListening() {
        val tile = qsTile ?: return
        tile.state = if (LocationSettings.isSpoofingActive()) Tile.STATE_ACTIVE else Tile.STATE_INACTIVE
        tile.updateTile()
    }

    override fun onClick() {
        startActivity(Intent(this, VoiceCommandActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        /** Opens the map screen, or brings it to the front. */
        fun launchOrOpenApp(context: Context) {
            context.startActivity(
                Intent(context, MapActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            )
        }

        fun refreshTile(context: Context) {
            TileService.requestListeningState(context, ComponentName(context, VoiceCommandTileService::class.java))
        }
    }
}
