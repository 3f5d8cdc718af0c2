/*
 * A list node that always refuses removal: canRemove returns false and remove throws
 * IllegalStateException.
 */
package unnamed;

public class HeadNode extends Node {
    @Override
    public final boolean canRemove() {
        return false;
    }

    @Override
    public final boolean remove() {
        throw new IllegalStateException("head cannot be removed");
    }
}
