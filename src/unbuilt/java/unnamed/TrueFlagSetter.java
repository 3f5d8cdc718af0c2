/*
 * On every event, passes Boolean.TRUE for the event's target to the stored listener through
 * RuntimeHelpers.dispatch. onReset does nothing, because the listener is the only state held.
 */
package unnamed;

public final class TrueFlagSetter extends FlagSetterBase {
    public final FlagListener callback;

    public TrueFlagSetter(FlagListener onFlagCompleteListener) {
        super();
        this.callback = onFlagCompleteListener;
    }

    @Override // unnamed.FlagSetterBase
    public final void onEvent(FlagEvent event) {
        RuntimeHelpers.dispatch(event.target, Boolean.TRUE, this.callback);
    }

    @Override // unnamed.FlagSetterBase
    public final void onReset() {
    }
}
