package unnamed;

/** A pool of reusable objects of the given capacity. */
public final class Pool {
    public final int capacity;

    public Pool(int capacity) {
        this.capacity = capacity;
    }
}
