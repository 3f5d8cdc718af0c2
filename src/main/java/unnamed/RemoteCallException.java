package unnamed;

import android.os.RemoteException;

/** A failed call to the map service. */
public final class RemoteCallException extends RuntimeException {
    public RemoteCallException(RemoteException cause) {
        super(cause);
    }
}
