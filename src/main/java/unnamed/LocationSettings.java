/*
 * Reads and writes spoofing settings kept in one SharedPreferences instance, which prefs$delegate
 * creates lazily. The settings are a global coordinate with a start flag and a JSON list of
 * per-app location profiles. Each synchronized write method records isSpoofingActive before
 * writing and passes it to updateServiceState afterwards, which compares it with the new state and
 * starts or stops the spoofing service only when the state flipped. Profile writes use commit and throw IllegalStateException
 * on failure, while the global coordinate is written with apply.
 */
package unnamed;

import android.content.SharedPreferences;

import io.github.torlabex.gpssetter.utils.ActiveSpoofingService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class LocationSettings {
	public static final LocationSettings INSTANCE;
	public static final Lazy prefs$delegate;

	public static SharedPreferences getPrefs() {
		return (SharedPreferences) prefs$delegate.getValue();
	}

	public static double getLatitude() {
		// Coordinates are stored as floats, so a saved double loses precision; the literal is
		// returned when nothing was ever saved.
		return getPrefs().getFloat("latitude", 40.7128f);
	}

	public static double getLongitude() {
		return getPrefs().getFloat("longitude", -74.006f);
	}

	public static boolean isStarted() {
		return getPrefs().getBoolean("start", false);
	}

	public static boolean isSeparateControl() {
		return getPrefs().getBoolean("separate_control", false);
	}

	public static VoiceMode getVoiceMode() {
		// A stored mode name wins; without one, the voice_offline_recognition flag picks OFFLINE
		// or REGULAR.
		String stored = getPrefs().getString("voice_recognition_mode", null);
		if (stored != null) {
			return VoiceMode.Companion.fromName(stored);
		}
		return getPrefs().getBoolean("voice_offline_recognition", false) ?
				VoiceMode.OFFLINE : VoiceMode.REGULAR;
	}

	public static List<AppLocationProfile> getAppProfiles() {
		return ProfileJson.parse(getPrefs().getString("app_location_profiles", null));
	}

	public static boolean hasActiveProfile() {
		List profiles = getAppProfiles();
		if (profiles.isEmpty()) {
			return false;
		}
		Iterator iterator = profiles.iterator();
		while (iterator.hasNext()) {
			AppLocationProfile profile = (AppLocationProfile) iterator.next();
			// A profile counts only when it is both active and enabled.
			if (profile.active && profile.enabled) {
				return true;
			}
		}
		return false;
	}

	public static boolean isSpoofingActive() {
		return isStarted() || hasActiveProfile();
	}

	public static void setPendingVoiceTarget(String value) {
		SharedPreferences.Editor edit = getPrefs().edit();
		// Null removes the key instead of storing null; apply writes asynchronously.
		if (value == null) {
			edit.remove("pending_voice_target");
		} else {
			edit.putString("pending_voice_target", value);
		}

		edit.apply();
	}

	public static void disableAppProfile(String packageName) {
		INSTANCE.updateAppProfile(packageName, false, null, null);
	}

	public static void updateServiceState(boolean wasActive) {
		// Only react when the overall active state actually flipped.
		if (wasActive != isSpoofingActive()) {
			ActiveSpoofingService.update(GpsSetterAppKt.applicationContext());
		}
	}

	public final synchronized void updateAppProfile(String packageName, boolean enabled, Double latitude, Double longitude) {
		Object object;
		Intrinsics.checkNotNullParameter(packageName, "packageName");
		// Linear search by packageName; the first match is used.
		Iterator it = getAppProfiles().iterator();
		while (true) {
			if (!it.hasNext()) {
				object = null;
				break;
			}
			object = it.next();
			if (Intrinsics.areEqual(((AppLocationProfile) object).packageName, packageName)) {
				break;
			}
		}
		AppLocationProfile profile = (AppLocationProfile) object;
		if (profile == null) {
			// An unknown package name is rejected rather than creating a profile.
			throw new IllegalArgumentException("No location profile for " + packageName);
		}
		// Null coordinates keep the profile's current latitude and longitude; the copy goes
		// through saveAppProfile, which replaces the stored entry.
		saveAppProfile(profile.copy(profile.packageName, profile.label, profile.phrase, profile.active, enabled,
				latitude != null ? latitude : profile.latitude, longitude != null ? longitude : profile.longitude, profile.accuracy));
	}

	public final synchronized void clearEnabledProfiles() {
		Iterable profiles = getAppProfiles();
		ArrayList cleared = new ArrayList(CollectionsKt.collectionSizeOrDefault(profiles, 10));
		Iterator it = profiles.iterator();
		while (it.hasNext()) {
			AppLocationProfile profile = (AppLocationProfile) it.next();
			// Enabled profiles are swapped for copies made with enabled passed as false; all other
			// profiles are kept as they are.
			cleared.add(profile.enabled ? profile.copy(profile.packageName, profile.label, profile.phrase, profile.active,
					false, profile.latitude, profile.longitude, profile.accuracy) : profile);
		}
		// Taken before the commit, so updateServiceState can see whether clearing switched
		// spoofing off.
		boolean wasActive = isSpoofingActive();
		if (!getPrefs().edit().putString("app_location_profiles", ProfileJson.serialize(cleared)).commit()) {
			throw new IllegalStateException("Failed to save app location profiles");
		}
		// Not reached when the commit fails, because the exception leaves first.
		updateServiceState(wasActive);
	}

	public final synchronized void saveAppProfile(AppLocationProfile profile) {
		boolean wasActive = isSpoofingActive();
		Iterable profiles = getAppProfiles();
		ArrayList replaced = new ArrayList();
		Iterator it = profiles.iterator();
		while (it.hasNext()) {
			Object next = it.next();
			// Every stored profile with the same packageName is left out; the rest and the new
			// profile are then serialized together with CollectionsKt.plus.
			if (!Intrinsics.areEqual(((AppLocationProfile) next).packageName, profile.packageName)) {
				replaced.add(next);
			}
		}
		if (!getPrefs().edit().putString("app_location_profiles",
				ProfileJson.serialize(CollectionsKt.plus(replaced, profile))).commit()) {
			throw new IllegalStateException("Failed to save app location profile");
		}
		updateServiceState(wasActive);
	}

	public final synchronized void saveLocation(boolean start, double lat, double lng) {
		boolean wasActive = isSpoofingActive();
		// One editor writes all three keys together; lat and lng are narrowed to float.
		getPrefs().edit()
				.putFloat("latitude", (float) lat)
				.putFloat("longitude", (float) lng)
				.putBoolean("start", start)
				.apply();
		updateServiceState(wasActive);
	}

	public final synchronized void saveLocations(Set<String> packages, boolean start, double lat, double lng) {
		List profiles = withLocation(getAppProfiles(), packages, start, lat, lng);
		boolean wasActive = isSpoofingActive();
		try {
			boolean saved = IdentityUtils.commitLocations(getPrefs(),
					!packages.isEmpty() ? ProfileJson.serialize(profiles) : null, start, (float) lat, (float) lng);
			if (!saved) {
				throw new IllegalStateException("Failed to save locations; previous preferences restored");
			}
		} finally {
			// Runs even when saving fails and the exception propagates, so the service-state check
			// is never skipped.
			updateServiceState(wasActive);
		}
	}

	/** The profiles whose package is in the set get the start flag and the coordinates. */
	private static List<AppLocationProfile> withLocation(List<AppLocationProfile> profiles, Set<String> packages, boolean start, double lat, double lng) {
		List<AppLocationProfile> result = new ArrayList<>(profiles.size());
		for (AppLocationProfile profile : profiles) {
			result.add(packages.contains(profile.packageName)
					? profile.copy(profile.packageName, profile.label, profile.phrase, profile.active, start, lat, lng, profile.accuracy) : profile);
		}
		return result;
	}

	static {
		INSTANCE = new LocationSettings();
		prefs$delegate = LazyKt.lazy(new ProviderFactory(2));
	}
}
