/*
 * Runs the block in a child coroutineScope while holding the mutex, and releases the lock even on
 * failure or cancellation.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.coroutineScope

suspend fun mutexBlock(mutex: Mutex, block: suspend CoroutineScope.() -> Unit) {
    mutex.lock()
    try {
        coroutineScope { block() }
    } finally {
        mutex.unlock()
    }
}
