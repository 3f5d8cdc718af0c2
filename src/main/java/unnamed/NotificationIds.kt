package unnamed

object NotificationIds {
    /** The tag of an app's location notification. */
    fun notificationTag(packageName: String): String = "location:$packageName"
}
