package unnamed;

/** A node of a linked list; the head node overrides both methods. */
public class Node {
    public boolean canRemove() {
        return true;
    }

    public boolean remove() {
        return true;
    }
}
