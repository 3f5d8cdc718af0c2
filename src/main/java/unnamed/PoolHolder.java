/*
 * Holds one shared Pool, built when the class loads, and a volatile pool array that starts empty.
 */
package unnamed;

public abstract class PoolHolder {
    public static final Pool pool;
    public static volatile Pool[] pools;

    static {
        pool = new Pool(19);
        pools = new Pool[0];
    }
}
