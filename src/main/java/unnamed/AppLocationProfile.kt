package unnamed

/** The location one app gets while its profile is enabled; active marks the app in the foreground. */
data class AppLocationProfile(
    @JvmField val packageName: String,
    @JvmField val label: String,
    @JvmField val phrase: String,
    @JvmField val active: Boolean,
    @JvmField val enabled: Boolean,
    @JvmField val latitude: Double,
    @JvmField val longitude: Double,
    @JvmField val accuracy: Float,
) {
    val isEnabled get() = enabled
    val isActive get() = active
}
