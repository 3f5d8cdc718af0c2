package unnamed

/** The location state of some targets, taken before a change so that it can be put back. */
class LocationState(
    val system: Boolean,
    val start: Boolean,
    val latitude: Double,
    val longitude: Double,
    val profiles: List<AppLocationProfile>,
) {
    fun restore() {
        if (system) LocationSettings.INSTANCE.saveLocation(start, latitude, longitude)
        profiles.forEach { LocationSettings.INSTANCE.saveAppProfile(it) }
    }
}

/** Targets are package names and "@system" for the global location; no targets means all of them. */
object SnapshotUtils {
    fun wrap(target: String): List<String> = listOf(target)

    fun empty(): List<String> = emptyList()

    fun capture(targets: List<String>): LocationState {
        val all = targets.isEmpty()
        return LocationState(
            all || "@system" in targets,
            LocationSettings.isStarted(),
            LocationSettings.getLatitude(),
            LocationSettings.getLongitude(),
            LocationSettings.getAppProfiles().filter { all || it.packageName in targets },
        )
    }
}
