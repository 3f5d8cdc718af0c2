package unnamed

import androidx.preference.Preference
import java.io.Serializable

interface PreferenceChangeListener {
    /** Returns whether the new value is kept. */
    fun onPreferenceChange(preference: Preference, value: Serializable?): Boolean
}
