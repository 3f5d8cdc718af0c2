/*
 * Builds a Typeface from one font family object by reflectively calling a hidden Typeface factory.
 * getCreateFamilyMethod finds that method and makes it accessible, and createFamilyTypeface calls
 * it through the base class's fields.
 */
package unnamed;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveTypefaceFactory extends ReflectiveTypefaceBase {

    @Override
    public final Typeface createFamilyTypeface(Object fontFamily) {
        try {
            // The method takes an array of families, so the single family is placed in a
            // one-element array of the runtime family class.
            Object family = Array.newInstance(fontFamilyClass, 1);
            Array.set(family, 0, fontFamily);

            // The method is static, so the receiver is null; sans-serif is the fallback family,
            // and both ints ask for weight and italic to be read from the font table.
            return (Typeface) createFromFamiliesWithDefault.invoke(
                    null,
                    family,
                    "sans-serif",
                    Typeface.RESOLVE_BY_FONT_TABLE,
                    Typeface.RESOLVE_BY_FONT_TABLE
            );
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    // Looks up the hidden Typeface factory taking a one-element family array, a fallback name and two ints
    @Override
    public final Method getCreateFamilyMethod(Class fontFamilyClass)
            throws NoSuchMethodException {
        Method createFromFamiliesWithDefault =
                Typeface.class.getDeclaredMethod(
                        "createFromFamiliesWithDefault",
                        Array.newInstance(fontFamilyClass, 1).getClass(),
                        String.class,
                        int.class,
                        int.class
                );
        // The method is not public, so access must be enabled before invoke.
        createFromFamiliesWithDefault.setAccessible(true);

        return createFromFamiliesWithDefault;
    }
}
