/*
 * Declares a supplier of collection objects, returned as plain Object.
 */
package unnamed;

public interface ValueSupplier {
    Object newCollection();
}
