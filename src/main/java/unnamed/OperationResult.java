package unnamed;

/** The outcome of an operation; FailResult is the failed one. */
public abstract class OperationResult {
}
