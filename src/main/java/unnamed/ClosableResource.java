/*
 * Declares a single close call that takes and returns nothing.
 */
package unnamed;

public interface ClosableResource {
    void close();
}
