/*
 * Lists two calendar units, DAY and YEAR, with DAY at ordinal 0.
 */
package unnamed;

public enum CalendarUnit {
    DAY,
    YEAR;
}
