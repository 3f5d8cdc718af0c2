package unnamed

fun interface LocationResultCallback {
    /** The device's location, or null when none came. */
    fun onLocation(point: GeoPoint?)
}
