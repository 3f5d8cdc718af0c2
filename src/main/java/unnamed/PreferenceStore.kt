package unnamed

import android.content.SharedPreferences

/** The map screen's store: creating it loads the settings' preferences file. */
class PreferenceStore {
    val prefs: SharedPreferences = LocationSettings.getPrefs()
}
