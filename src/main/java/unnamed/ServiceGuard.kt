package unnamed

object ServiceGuard {
    /** The joystick may run only while a location is set. */
    @JvmStatic
    fun isReady(): Boolean = LocationSettings.isSpoofingActive()
}
