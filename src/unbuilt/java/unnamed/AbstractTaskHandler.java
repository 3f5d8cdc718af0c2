/*
 * Abstract task handler over TaskBase: subclasses supply execution, value loading, the result and
 * request dispatch, while reset defaults to a no-op.
 */
package unnamed;

public abstract class AbstractTaskHandler extends TaskBase {
    public void onReset(){}
    public abstract void execute();
    public abstract Object loadValue();

    public abstract TaskResult getResult();
    public abstract void dispatch(TaskRequest request);
}
