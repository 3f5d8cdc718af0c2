/*
 * Bridges the platform content-receive callback to a ContentReceiver. The incoming ContentInfo is
 * wrapped and handed to the delegate, and whatever the delegate leaves unconsumed is returned to
 * the platform.
 */
package unnamed;

import android.view.ContentInfo;
import android.view.OnReceiveContentListener;
import android.view.View;

import java.util.Objects;

public final class ContentReceiverAdapter implements OnReceiveContentListener {
    public final ContentReceiver delegate;

    public ContentReceiverAdapter(ContentReceiver delegate) {
        this.delegate = delegate;
    }

    @Override
    public final ContentInfo onReceiveContent(View view, ContentInfo contentInfo) {
        ContentPayload payload = new ContentPayload(new ContentInfoWrapper(contentInfo));
        // The delegate must be a DefaultContentReceiver; any other ContentReceiver makes this cast
        // throw ClassCastException.
        ContentPayload result = ((DefaultContentReceiver) delegate).receive(view, payload);
        if (result == null) {
            return null;
        }
        // This is an identity check: when the delegate hands back the very payload it got, the
        // original platform object is returned without any conversion.
        if (result == payload) {
            return contentInfo;
        }
        ContentInfo info = result.compat.toContentInfo();
        return (android.view.ContentInfo) Objects.requireNonNull(info);
    }
}
