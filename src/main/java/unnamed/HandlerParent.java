/*
 * Declares an empty marker type that RetryHandlerBase keeps as its parent.
 */
package unnamed;

public interface HandlerParent {
}
