/*
 * Holds seven values, each wrapped by LazyUtils.memoize around a LazyInitializer keyed 0 to 6.
 * Every initializer is bound to this holder and, through it, to its ComponentOwner.
 */
package unnamed;

public final class ScopedLazyHolder extends BaseViewModel {
    public final ComponentOwner owner;
    public final ScopedLazyHolder self = this;
    public final LazyValue2 lazyTwo;
    public final LazyValue2 lazyOne;
    public final LazyValue2 lazyZero;
    public final LazyValue2 lazyFour;
    public final LazyValue2 lazyThree;
    public final LazyValue2 lazyFive;
    public final LazyValue2 lazySix;

    public ScopedLazyHolder(ComponentOwner owner) {
        this.owner = owner;
        // Each LazyInitializer receives this holder and a distinct index from 0 to 6. The field
        // names follow those indexes, not the order in which the fields are assigned.
        this.lazyTwo = LazyUtils.memoize(new LazyInitializer(this, 2));
        this.lazyOne = LazyUtils.memoize(new LazyInitializer(this, 1));
        this.lazyZero = LazyUtils.memoize(new LazyInitializer(this, 0));
        this.lazyFour = LazyUtils.memoize(new LazyInitializer(this, 4));
        this.lazyThree = LazyUtils.memoize(new LazyInitializer(this, 3));
        this.lazyFive = LazyUtils.memoize(new LazyInitializer(this, 5));
        this.lazySix = LazyUtils.memoize(new LazyInitializer(this, 6));
    }
}
