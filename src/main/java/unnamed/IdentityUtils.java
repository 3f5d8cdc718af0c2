package unnamed;

import android.content.SharedPreferences;

import java.util.Map;

public final class IdentityUtils {
    private IdentityUtils() {
    }

    public static String hexAddress(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }

    /**
     * Commits the profiles JSON (left as it is when null), the start flag and the coordinates in
     * one commit. When the commit fails, the earlier values are put back and false is returned.
     */
    public static boolean commitLocations(SharedPreferences prefs, String profilesJson, boolean start, float lat, float lng) {
        Map<String, ?> previous = prefs.getAll();
        SharedPreferences.Editor editor = prefs.edit();
        if (profilesJson != null) {
            editor.putString("app_location_profiles", profilesJson);
        }
        if (editor.putBoolean("start", start).putFloat("latitude", lat).putFloat("longitude", lng).commit()) {
            return true;
        }
        SharedPreferences.Editor restore = prefs.edit();
        for (String key : new String[]{"app_location_profiles", "start", "latitude", "longitude"}) {
            Object old = previous.get(key);
            if (old == null) {
                restore.remove(key);
            } else if (old instanceof String) {
                restore.putString(key, (String) old);
            } else if (old instanceof Boolean) {
                restore.putBoolean(key, (Boolean) old);
            } else {
                restore.putFloat(key, (Float) old);
            }
        }
        restore.commit();
        return false;
    }
}
