package unnamed;

public final class MapScreenState {
    /** How many map screens are visible now. */
    public static int visibleCount;

    private MapScreenState() {
    }
}
