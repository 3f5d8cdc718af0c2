/*
 * Links a task block to a work controller: handling an event launches the block in that event's
 * scope, and dismissing calls finish on the controller.
 */
package unnamed;

public final class BoundCallback extends FlagSetterBase {
    public final TaskBlock packager;
    public final WorkController controller;

    public BoundCallback(TaskBlock packager, WorkController controller) {
        this.packager = packager;
        this.controller = controller;
    }

    @Override
    public final void dismiss() {
        this.controller.finish();
    }

    @Override
    public final void handleEvent(EventContext event) {
        RuntimeHelpers.launch(event.scope, null, this.packager);
    }
}
