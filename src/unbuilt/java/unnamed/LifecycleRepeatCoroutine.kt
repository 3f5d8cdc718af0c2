/*
 * Runs the block that androidx.lifecycle.c builds from these arguments on
 * Dispatchers.Main.immediate, which does not redispatch when already on the main thread.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun lifecycleRepeat(owner: androidx.lifecycle.a, observer: LifecycleState, scope: CoroutineScope, block: RepeatBlock) {
    withContext(Dispatchers.Main.immediate, androidx.lifecycle.c(owner, observer, scope, block, null))
}
