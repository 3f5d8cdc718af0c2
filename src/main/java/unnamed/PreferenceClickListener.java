/*
 * Declares a callback that receives the clicked preference and returns nothing.
 */
package unnamed;

import androidx.preference.Preference;

public interface PreferenceClickListener {
    void onPreferenceClick(Preference preference);
}
