/*
 * A final subclass of StateModel that adds no members of its own.
 */
package unnamed;

public final class CustomModel extends StateModel {
}
