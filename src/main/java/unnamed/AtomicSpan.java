package unnamed;

/** A span that is deleted whole when a deletion touches it. */
public interface AtomicSpan {
}
