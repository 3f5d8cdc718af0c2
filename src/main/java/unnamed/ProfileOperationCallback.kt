/*
 * Declares a one-method callback, usable as a lambda, that signals a completed operation.
 */
package unnamed

fun interface ProfileOperationCallback {
    fun onComplete()
}
