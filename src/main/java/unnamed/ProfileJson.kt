/*
 * Converts app profiles to and from a JSON array, one object per profile with its eight fields
 * under their property names.
 */
package unnamed

import org.json.JSONArray
import org.json.JSONObject

/** The app profiles as the JSON list stored under "app_location_profiles". */
object ProfileJson {
    @JvmStatic
    fun parse(text: String?): List<AppLocationProfile> {
        // Null or empty text means that no profiles are stored.
        if (text.isNullOrEmpty()) return emptyList()
        // Malformed text, or an entry missing packageName, latitude or longitude, throws
        // JSONException. A missing label or phrase becomes empty, a missing flag false, and a
        // missing accuracy 0.
        val array = JSONArray(text)
        return List(array.length()) { i ->
            val o = array.getJSONObject(i)
            AppLocationProfile(
                o.getString("packageName"), o.optString("label"), o.optString("phrase"),
                o.optBoolean("active"), o.optBoolean("enabled"),
                o.getDouble("latitude"), o.getDouble("longitude"), o.optDouble("accuracy", 0.0).toFloat(),
            )
        }
    }

    @JvmStatic
    fun serialize(profiles: List<AppLocationProfile>): String {
        val array = JSONArray()
        for (p in profiles) {
            array.put(
                JSONObject().put("packageName", p.packageName).put("label", p.label).put("phrase", p.phrase)
                    .put("active", p.active).put("enabled", p.enabled).put("latitude", p.latitude)
                    .put("longitude", p.longitude).put("accuracy", p.accuracy.toDouble())
            )
        }
        return array.toString()
    }
}
