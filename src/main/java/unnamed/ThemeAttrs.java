/*
 * Holds a fixed, ascending array of twelve attribute resource ids.
 */
package unnamed;

public abstract class ThemeAttrs {
    public static final int[] themeAttrs = {16842948, 16842987, 16842993, 2130969082, 2130969083, 2130969084, 2130969085,
            2130969086, 2130969255, 2130969671, 2130969737, 2130969752};
}
