/*
 * Singleton option set with no state: every NullPlaceholder equals every other, and all of them
 * share one fixed hash built from a constant array.
 */
package unnamed;

import java.util.Arrays;

public final class NullPlaceholder implements OptionSet {

    public static final NullPlaceholder INSTANCE = new NullPlaceholder();

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        return o instanceof NullPlaceholder;
    }

    @Override
    public final int hashCode() {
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
