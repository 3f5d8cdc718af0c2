package unnamed;

import java.util.Arrays;
import java.util.Objects;

/**
 * Singleton option set with every option unset. Every instance equals every other.
 */
public final class NullPlaceholder implements OptionSet {

    public static final NullPlaceholder INSTANCE = new NullPlaceholder();

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof NullPlaceholder)) return false;

        if (!Objects.equals(null, null)) return false;

        if (!Objects.equals(null, null)) return false;

        if (!Objects.equals(null, null)) return false;
        if (!Objects.equals(null, null)) return false;
        if (!Objects.equals(null, null)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes a fixed array of nine default values, so the hash is the same constant for every
        // instance and agrees with equals.
        return Arrays.hashCode(new Object[]{
                Boolean.FALSE,
                Boolean.FALSE,
                null,
                Boolean.FALSE,
                Boolean.FALSE,
                null,
                null,
                null,
                null
        });
    }
}
