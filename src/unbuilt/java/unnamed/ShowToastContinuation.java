/*
 * Coroutine body that shows a long toast with text from a formatted string resource. invoke builds
 * a fresh instance through create with the given continuation and runs invokeSuspend at once with
 * the Unit value. invokeSuspend rethrows any failure result before formatting the message, and it
 * returns UnitValue.INSTANCE without suspending.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import java.util.Arrays;

public final class ShowToastContinuation extends SuspendLambdaBase implements SuspendFunction {
    public final Context $context;
    public final Object[] $formatArgs;
    public final int $messageId;

    public ShowToastContinuation(Context context, int messageId, Object[] formatArgs, CoroutineContinuation completion) {
        // Arity 2 matches invoke, which takes a scope and a continuation.
        super(2, completion);
        this.$context = context;
        this.$messageId = messageId;
        this.$formatArgs = formatArgs;
    }

    @Override // unnamed.SuspendLambdaBase
    public final CoroutineContinuation create(CoroutineContinuation completion, Object obj) {
        Object[] formatArgs = this.$formatArgs;
        return new ShowToastContinuation(this.$context, this.$messageId, formatArgs, completion);
    }

    @Override // unnamed.SuspendLambdaBase
    public final Object invokeSuspend(Object r) {
        CoroutineSupport.throwOnFailure(r);
        Object[] formatArgs = this.$formatArgs;
        // The literal 1 is Toast.LENGTH_LONG; Arrays.copyOf hands getString a fresh varargs array,
        // so the stored arguments are not passed directly.
        Toast.makeText(this.$context, this.$context.getString(this.$messageId, Arrays.copyOf(formatArgs, formatArgs.length)), 1).show();
        return UnitValue.INSTANCE;
    }

    @Override // unnamed.SuspendFunction
    public final Object invoke(Object scope, Object continuation) {
        return ((ShowToastContinuation) create((CoroutineContinuation) continuation, (CoroutineScopeRef) scope)).invokeSuspend(UnitValue.INSTANCE);
    }
}
