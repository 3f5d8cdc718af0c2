/*
 * Handles clicks on two kinds of settings preference, choosing the behavior from the action code
 * given at construction. Action 0 disables the clicked preference and shows a checking summary. It
 * then launches a PreferenceJob coroutine in the lifecycle scope of the fragment's view. Any other
 * action toggles the joystick overlay service when overlay drawing is allowed, stopping it if it
 * is running or starting it when ServiceGuard.isReady() holds. Without overlay permission, that
 * action instead opens the system screen for granting it to this package.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.preference.Preference;

import io.github.torlabex.gpssetter.R;
import io.github.torlabex.gpssetter.ui.ActivitySettings;
import io.github.torlabex.gpssetter.ui.PreferenceJob;
import io.github.torlabex.gpssetter.utils.JoystickService;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class OverlayPreferenceClickListener implements PreferenceClickListener {
    /**
     * Selects the branch in onPreferenceClick: 0 runs the background check job, and every other
     * value, negatives included, toggles the joystick service.
     */
    public final int action;
    public final ActivitySettings.SettingsFragment fragment;

    public OverlayPreferenceClickListener(ActivitySettings.SettingsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override // unnamed.PreferenceClickListener
    public void onPreferenceClick(Preference preference) {
        // Stays null if the fragment has no context or no application context; String.valueOf then
        // yields the text "null" in the package URI below.
        String packageName = null;
        ActivitySettings.SettingsFragment settingsFragment = this.fragment;
        switch (this.action) {
            case 0:
                // Disable the preference while the background job runs
                // Dependents are told of the change so they see the disabled state.
                preference.setEnabled(false);
                preference.setSummary(preference.getContext().getString(R.string.update_checking));
                // This LiveData holds a value only between onCreateView and onDestroyView, so a
                // click outside that window throws here instead of launching the job.
                LifecycleOwner viewOwner = settingsFragment.getViewLifecycleOwnerLiveData().getValue();
                if (viewOwner == null) {
                    throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
                }
                // The lifecycle scope of the view cancels the job when the view is destroyed, so
                // the job cannot outlive the screen that shows its summary.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PreferenceJob(settingsFragment, preference, null));
                break;
            default:
                if (Settings.canDrawOverlays(settingsFragment.getContext())) {
                    boolean isRunning = false;
                    ActivityManager activityManager = (ActivityManager) settingsFragment.requireContext().getSystemService(Context.ACTIVITY_SERVICE);
                    if (activityManager != null) {
                        // Integer.MAX_VALUE asks for every running service the system reports; the
                        // loop keeps scanning after a match, so isRunning only records whether any
                        // entry has the JoystickService class name.
                        for (ActivityManager.RunningServiceInfo runningServiceInfo : activityManager.getRunningServices(Integer.MAX_VALUE)) {
                            if ("io.github.torlabex.gpssetter.utils.JoystickService".equals(runningServiceInfo.service.getClassName())) {
                                isRunning = true;
                            }
                        }
                    }
                    if (isRunning) {
                        Context context = settingsFragment.requireContext();
                        Context fragmentContext = settingsFragment.getContext();
                        context.stopService(new Intent(fragmentContext, JoystickService.class));
                        preference.setSummary(settingsFragment.getString(R.string.joystick_stopped));
                    } else {
                        // If ServiceGuard is not ready, no service is started and the summary is
                        // left unchanged; only a message is shown.
                        if (ServiceGuard.isReady()) {
                            Context context = settingsFragment.requireContext();
                            Context fragmentContext = settingsFragment.getContext();
                            context.startService(new Intent(fragmentContext, JoystickService.class));
                            preference.setSummary(settingsFragment.getString(R.string.joystick_started));
                        } else {
                            ViewUtils.showMessage(settingsFragment.requireContext(), settingsFragment.getString(R.string.joystick_needs_location));
                        }
                    }
                } else {
                    Context fragmentContext = settingsFragment.getContext();
                    if (fragmentContext != null) {
                        Context applicationContext = fragmentContext.getApplicationContext();
                        packageName = applicationContext != null ? applicationContext.getPackageName() : null;
                    }
                    Uri uri = Uri.parse("package:".concat(String.valueOf(packageName)));
                    Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", uri);
                    settingsFragment.requireContext().startActivity(intent);
                }
                break;
        }
    }
}
