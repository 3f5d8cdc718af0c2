/*
 * Adapts a plain function to a LiveData Observer of OperationResult values.
 */
package unnamed

import androidx.lifecycle.Observer

class ObserverAdapter(private val action: (OperationResult) -> Unit) : Observer<OperationResult> {
    override fun onChanged(value: OperationResult) = action(value)
}
