/*
 * FlowCollector that hands each emitted Int to the view model's selectTab, one value at a time in
 * emission order.
 */
package app.core

import kotlinx.coroutines.flow.FlowCollector

internal class TabScrollCollector(
    private val viewModel: BaseHealthIndexViewModel,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        emitScrollIndex(value)
    }

    private suspend fun emitScrollIndex(value: Int) {
        viewModel.selectTab(value)
    }
}
