package unnamed

object NotificationIds {
    /** The tag of an app's location notification. */
    fun notificationId(packageName: String): String = "location:$packageName"
}
