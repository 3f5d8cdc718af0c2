package unnamed;

/** The SQLite open helper callbacks, in the order of their events. */
public enum OpenHelperCallback {
    ON_CONFIGURE,
    ON_CREATE,
    ON_UPGRADE,
    ON_DOWNGRADE,
    ON_OPEN
}
