package unnamed

/** How speech is recognized: on the device only, or by the recognizer's usual service. */
enum class VoiceMode {
    OFFLINE,
    REGULAR;

    companion object {
        fun fromName(name: String): VoiceMode = entries.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: REGULAR
    }
}
