/*
 * Builds a lookup from each OpenHelperCallback constant's ordinal to a fixed case number from 1 to
 * 5, so a switch over the enum does not depend on declaration order.
 */
package unnamed;

public abstract class SqliteEventSwitchMap {
    public static final int[] caseNumbers;

    static {
        int[] cases = new int[OpenHelperCallback.values().length];
        // Each NoSuchFieldError is caught so that a missing constant leaves its slot at 0 instead
        // of failing class initialization.
        try {
            cases[OpenHelperCallback.ON_CONFIGURE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            cases[OpenHelperCallback.ON_CREATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            cases[OpenHelperCallback.ON_UPGRADE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            cases[OpenHelperCallback.ON_DOWNGRADE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            cases[OpenHelperCallback.ON_OPEN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        caseNumbers = cases;
    }
}
