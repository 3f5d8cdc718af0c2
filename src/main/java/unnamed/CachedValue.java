/*
 * Declares a marker type with no members, so implementing it adds no behavior.
 */
package unnamed;

public interface CachedValue {
}
