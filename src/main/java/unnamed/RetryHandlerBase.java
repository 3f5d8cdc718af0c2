/*
 * A base for handlers that keep a fixed HandlerParent and decide, per throwable, whether to retry.
 */
package unnamed;

public abstract class RetryHandlerBase {
    public final HandlerParent parent;

    public RetryHandlerBase(HandlerParent parent) {
        this.parent = parent;
    }

    public abstract boolean shouldRetry(Throwable th);
}
