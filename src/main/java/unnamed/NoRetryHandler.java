/*
 * Retry policy that answers no for every failure, so nothing is retried.
 */
package unnamed;

public final class NoRetryHandler extends RetryHandlerBase {
    public NoRetryHandler(HandlerParent parent) {
        super(parent);
    }

    @Override
    public final boolean shouldRetry(Throwable th) {
        return false;
    }
}
