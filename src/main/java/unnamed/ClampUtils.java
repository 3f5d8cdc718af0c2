package unnamed;

public final class ClampUtils {
    private ClampUtils() {
    }

    /** The value kept between 0 and the bound. */
    public static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }
}
