package unnamed;

public final class ParcelSupport {
    /** The int a parcel's boolean is written as when true. */
    public static final int marker = 1;

    private ParcelSupport() {
    }
}
