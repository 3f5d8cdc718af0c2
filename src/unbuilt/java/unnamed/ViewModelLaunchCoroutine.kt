/*
 * Collects the view model's flow until it completes, and passes each value to a FlowValueCollector
 * that holds a shared value reference, the scope and the handler.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

suspend fun viewModelLaunch(scope: CoroutineScope, viewModel: FlowSource, uiState: FlowHandler) {
    val valueRef = CollectedValueRef()
    val enumEntries = viewModel.flow
    val collector = FlowValueCollector(valueRef, scope, viewModel, uiState)
    enumEntries.collect(collector)
}
