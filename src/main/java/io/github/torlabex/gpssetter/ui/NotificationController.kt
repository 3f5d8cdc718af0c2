/*
 * Posts and clears the app's location notification on one low-importance channel, and formats
 * resource strings for ViewUtils.showMessage.
 */
package io.github.torlabex.gpssetter.ui

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import io.github.torlabex.gpssetter.R
import unnamed.NotificationIds
import unnamed.ViewUtils

object NotificationController {
    private const val CHANNEL = "location"

    /** Posts the location notification (id 123), tagged for a package or untagged for the system. */
    fun showNotification(context: Context, packageName: String?, text: String) {
        val manager = context.getSystemService(NotificationManager::class.java)!!
        // Creating a channel that already exists does not change its importance, so this runs on
        // each post to make sure the channel exists first.
        manager.createNotificationChannel(NotificationChannel(CHANNEL, context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_LOW))
        val notification = Notification.Builder(context, CHANNEL)
            .setSmallIcon(android.R.drawable.ic_menu_mylocation)
            .setContentTitle(context.getString(R.string.notification_title))
            .setContentText(text)
            .build()
        // The tag and id 123 together identify a notification: each package gets its own under its
        // tag, the system one has no tag, and posting again for the same one replaces it.
        manager.notify(packageName?.let { NotificationIds.notificationTag(it) }, 123, notification)
    }

    fun cancelAllNotifications(context: Context) {
        // Removes every notification this app posted, tagged or not.
        context.getSystemService(NotificationManager::class.java)!!.cancelAll()
    }

    fun showMessage(context: Context, resId: Int, vararg formatArgs: Any) {
        ViewUtils.showMessage(context, context.getString(resId, *formatArgs))
    }
}
