/*
 * Runs the given suspend block with the supplied scope as its receiver.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

suspend fun delegatingCoroutine(scope: CoroutineScope, delegate: suspend CoroutineScope.() -> Unit) {
    scope.delegate()
}
