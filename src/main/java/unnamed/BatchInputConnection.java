/*
 * Declares a pair of calls that open and close a batch of edits.
 */
package unnamed;

public interface BatchInputConnection {
    boolean beginBatchEdit();

    boolean endBatchEdit();
}
