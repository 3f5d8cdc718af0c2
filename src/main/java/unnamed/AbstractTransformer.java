/*
 * Base for one-object transforms whose toString shows the simple class name, an at sign and
 * IdentityUtils.hexAddress of the instance.
 */
package unnamed;

public abstract class AbstractTransformer {

    public abstract Object transform(Object obj);

    @Override
    public final String toString() {
        return getClass().getSimpleName() + '@' + IdentityUtils.hexAddress(this);
    }
}
