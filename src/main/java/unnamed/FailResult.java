/*
 * Failure result holding an error message, with equality and hashing based only on that message.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class FailResult extends OperationResult {
    public final String error;

    public FailResult(String error) {
        this.error = error;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FailResult)) {
            return false;
        }
        FailResult that = (FailResult) other;
        return Intrinsics.areEqual(this.error, that.error);
    }

    @Override
    public final int hashCode() {
        String error = this.error;
        // A null message hashes to 0, which agrees with areEqual treating two nulls as equal.
        return error == null ? 0 : error.hashCode();
    }

    @Override
    public final String toString() {
        return "Fail(error=" + error + ")";
    }
}
