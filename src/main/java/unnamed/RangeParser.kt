/*
 * Parses text such as "1,5-3" into a BoundRange from 1.5 to 3, and gives null for anything else.
 */
package unnamed

class BoundRange(val start: Double, val end: Double)

object RangeParser {
    /** Reads "a-b" with 0 <= a <= b; null for anything else. */
    fun parseRange(text: String?): BoundRange? {
        // Splitting on '-' turns a negative number into an extra part, so such text is rejected.
        val parts = text?.split('-')?.map { it.trim().replace(',', '.').toDoubleOrNull() } ?: return null
        if (parts.size != 2) return null
        val start = parts[0] ?: return null
        val end = parts[1] ?: return null
        return if (start in 0.0..end) BoundRange(start, end) else null
    }
}
