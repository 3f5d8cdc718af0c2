/*
 * Wraps a ResultValue and prints it as Empty[value]; a null value prints as Empty[null].
 */
package unnamed;

public final class EmptyWrapper {
    public final ResultValue value;

    public EmptyWrapper(ResultValue value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return "Empty[" + value + "]";
    }
}
