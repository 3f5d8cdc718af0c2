/*
 * Wraps the weight-and-italic overload of Typeface.create, which exists only from API level 28.
 */
package unnamed;

import android.graphics.Typeface;

public abstract class TypefaceHelper {
    public static Typeface createTypeface(Typeface initialValue, int weight, boolean italic) {
        return Typeface.create(initialValue, weight, italic);
    }
}
