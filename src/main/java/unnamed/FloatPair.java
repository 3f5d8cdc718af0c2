/*
 * A mutable pair of x and y float offsets, both starting at 0.
 */
package unnamed;

public final class FloatPair {
    public float offsetX;
    public float offsetY;
}
