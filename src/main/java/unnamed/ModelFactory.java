/*
 * Declares a factory that creates a StateModel for a given class.
 */
package unnamed;

public interface ModelFactory {
    StateModel createInstance(Class clazz);
}
