package io.github.torlabex.gpssetter.ui

import unnamed.BaseMapActivity

object MapUpdater {
    /** Redraws the map and the tile after the location state changed. */
    fun refresh(activity: BaseMapActivity) {
        (activity as? MapActivity)?.map?.invalidate()
        VoiceCommandTileService.refreshTile(activity)
    }
}
