/*
 * Base for function objects that store their arity and print their first generic interface.
 */
package unnamed;

import java.io.Serializable;

import kotlin.jvm.internal.FunctionBase;

public abstract class FunctionLambdaBase implements FunctionBase, Serializable {
    public final int arity;

    public FunctionLambdaBase(int arity) {
        this.arity = arity;
    }

    @Override
    public final int getArity() {
        return this.arity;
    }

    @Override
    public final String toString() {
        String name = getClass().getGenericInterfaces()[0].toString();
        if (name.startsWith("kotlin.jvm.functions.")) {
            // Drops the 21-character "kotlin.jvm.functions." prefix, so
            // "kotlin.jvm.functions.Function1<java.lang.String, kotlin.Unit>" prints as
            // "Function1<java.lang.String, kotlin.Unit>".
            name = name.substring(21);
        }
        return name;
    }
}
