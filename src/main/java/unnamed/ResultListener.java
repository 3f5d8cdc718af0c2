/*
 * Callback that receives results tagged with an int code, plus a finish notification.
 */
package unnamed;

import java.io.Serializable;

public interface ResultListener {
    void onResult(int code, Serializable value);

    void onFinished();
}
