/*
 * Handles a click in the app-profile list dialog. The first entry clears every enabled profile,
 * and any other entry handles one package. Both paths take a state snapshot before changing
 * anything, cancel the related notifications, reset and refresh the map, and show a toast. They
 * then store the snapshot as the undo state and update the markers.
 */
package unnamed

import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface

import io.github.torlabex.gpssetter.R
import io.github.torlabex.gpssetter.ui.MapUpdater

/**
     * Handles click events from the app list dialog.
     * Index 0: reset all app profiles.
     * Index 1+: reset a specific app's profile, or stop the location if it is the active package.
     */
    class NotificationClearListener(val activity: BaseMapActivity, val callback: ProfileOperationCallback, val items: ArrayList<Pair<String, String>>) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            val prefs = activity.preferenceStore
            // Position 0 is the "All" entry, so items is offset by one: which 2 reads items[1].
            if (which == 0) {
                // "All" selected
                val settings = LocationSettings.INSTANCE
                // If separate control is off, the method returns before any snapshot, change
                // or callback.
                if (!LocationSettings.isSeparateControl()) {
                    return
                }
                
                // Capture snapshot before reset
                val snapshot = SnapshotUtils.capture(SnapshotUtils.empty())
                
                // Each profile's notification is cancelled by the tag from notificationTag and id
                // 123, before the profiles are cleared below.
                for (profile in LocationSettings.getAppProfiles()) {
                    val pkg = profile.packageName
                    // Initializes the lazy store
                    prefs.value
                    val nm = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    val tag = NotificationIds.notificationTag(pkg)
                    nm.cancel(tag, 123)
                }
                settings.clearEnabledProfiles()
                // The view model is only updated with false and the stored coordinates when the
                // location is started.
                if (LocationSettings.isStarted()) {
                    activity.viewModel.update(false, LocationSettings.getLatitude(), LocationSettings.getLongitude())
                }
                prefs.value
                val nm = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // This cancels the untagged notification with id 123, which is separate from the
                // per-package tagged ones above.
                nm.cancel(123)
                activity.resetState()
                MapUpdater.refresh(activity)
                val msg = activity.getString(R.string.app_locations_reset_all)
                ViewUtils.showMessage(activity, msg)
                // The snapshot was taken before the reset, so undo restores the earlier profile
                // state.
                activity.undoState = UndoState(snapshot)
                activity.updateMarkers()
                // Only the "All" path calls the callback.
                callback.onComplete()
            } else {
                // Specific app selected
                val packageName = items.get(which - 1).second
                val snapshot = SnapshotUtils.capture(SnapshotUtils.wrap(packageName) + "@system")
                // For the active package, the profile is not disabled; instead the view model is
                // updated with false and the untagged notification is cancelled.
                if (packageName == activity.activePackage) {
                    activity.viewModel.update(false, LocationSettings.getLatitude(), LocationSettings.getLongitude())
                    prefs.value
                    val nm = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    nm.cancel(123)
                } else {
                    // Other packages have their profile disabled and their tagged notification
                    // cancelled.
                    LocationSettings.disableAppProfile(packageName)
                    prefs.value
                    val nm = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    val tag = NotificationIds.notificationTag(packageName)
                    nm.cancel(tag, 123)
                }
                activity.resetState()
                MapUpdater.refresh(activity)
                val msg = activity.getString(R.string.app_location_reset)
                ViewUtils.showMessage(activity, msg)
                activity.undoState = UndoState(snapshot)
                activity.updateMarkers()
            }
        }
    }
