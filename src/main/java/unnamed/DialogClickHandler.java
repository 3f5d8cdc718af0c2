/*
 * Dialog button listener whose action depends on mode: mode 0 opens a link preference's URL from a
 * settings fragment, and any other mode saves a favorite from a map activity. Source and target
 * are untyped and cast for each mode, so callers must pair each mode with the right objects. When
 * saving a favorite, the map delegate is queried over Binder first, and the favorite is stored and
 * the view model's response observed only if the reply is true.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;
import android.widget.EditText;

import androidx.lifecycle.LiveData;

import io.github.torlabex.gpssetter.R;
import io.github.torlabex.gpssetter.ui.ActivitySettings;
import io.github.torlabex.gpssetter.ui.MapActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object source;
    public final Object target;

    public DialogClickHandler(Object source, int mode, Object target) {
        this.mode = mode;
        this.source = source;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Boolean selected;
        // Every mode other than 0 takes the favorite path; passing the wrong objects for a mode
        // throws ClassCastException at the casts.
        switch (this.mode) {
            case 0:
                ActivitySettings.SettingsFragment fragment = (ActivitySettings.SettingsFragment) this.source;
                LinkPreference link = (LinkPreference) this.target;
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(link.url));
                    Object host = fragment.getHost();
                    // A detached fragment has no host, so this throws before any launch is tried.
                    if (host == null) {
                        throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
                    }
                    fragment.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    // No installed app can handle the URL, so the user sees a message instead of a
                    // crash.
                    Context context = fragment.requireContext();
                    ViewUtils.showMessage(context, fragment.getString(R.string.error_package_install_failed));
                    return;
                }
            default:
                EditText editText = (EditText) this.source;
                MapActivity mapActivity = (MapActivity) this.target;
                String favoriteName = editText.getText().toString();
                MapController map = mapActivity.map;
                // Without a map, selected stays null and checkNotNull below throws, so this path
                // needs the map to exist.
                if (map != null) {
                    try {
                        // Binder transaction 15 on the map delegate replies with a boolean flag
                        MapDelegateProxy delegate = map.delegate;
                        Parcel reply = delegate.transact(delegate.obtainData(), 15);
                        // Any nonzero reply int counts as a selected map.
                        boolean isSelected = reply.readInt() != 0;
                        reply.recycle();
                        selected = Boolean.valueOf(isSelected);
                    } catch (RemoteException e) {
                        // Rethrown unchecked because onClick cannot declare RemoteException.
                        throw new RemoteCallException(e);
                    }
                } else {
                    selected = null;
                }
                Intrinsics.checkNotNull(selected);
                if (!selected.booleanValue()) {
                    ViewUtils.showMessage(mapActivity, mapActivity.getString(R.string.map_error_no_map_selected));
                    return;
                }
                mapActivity.getViewModel().storeFavorite(favoriteName, mapActivity.getLat(), mapActivity.getLng());
                LiveData<OperationResult> response = mapActivity.getViewModel().getResponse();
                MapActivityAction action = new MapActivityAction(mapActivity, 3);
                // The observer is bound to the activity's lifecycle and hands each result to a
                // MapActivityAction with code 3.
                response.observe(mapActivity, new ObserverAdapter(action));
                return;
        }
    }
}
