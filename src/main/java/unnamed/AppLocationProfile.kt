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

    companion object {
        /**
         * A copy that keeps the profile's value of each field whose bit is set in mask (bit 0
         * packageName, 1 label, 2 phrase, 3 active, 4 enabled, 5 latitude, 6 longitude, 7 accuracy)
         * and takes the argument where it is clear.
         */
        @JvmStatic
        fun copy(profile: AppLocationProfile, label: String?, active: Boolean, enabled: Boolean, latitude: Double, longitude: Double, accuracy: Float, mask: Int) =
            AppLocationProfile(
                profile.packageName,
                if (mask and 2 != 0 || label == null) profile.label else label,
                profile.phrase,
                if (mask and 8 != 0) profile.active else active,
                if (mask and 16 != 0) profile.enabled else enabled,
                if (mask and 32 != 0) profile.latitude else latitude,
                if (mask and 64 != 0) profile.longitude else longitude,
                if (mask and 128 != 0) profile.accuracy else accuracy,
            )
    }
}
