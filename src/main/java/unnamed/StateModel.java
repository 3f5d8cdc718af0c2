/*
 * An abstract base with no members; CustomModel extends it and ModelFactory creates it.
 */
package unnamed;

public abstract class StateModel {
}
