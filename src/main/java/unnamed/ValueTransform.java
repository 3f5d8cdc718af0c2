/*
 * Declares one method that maps a value to a released result, both typed Object.
 */
package unnamed;

public interface ValueTransform {
    Object release(Object value);
}
