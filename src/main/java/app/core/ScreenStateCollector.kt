/*
 * Suspending callback that forwards each OffsetState value to the view model's handleEvent.
 */
package app.core

internal class ScreenStateCollector(
    private val viewModel: BaseHealthIndexViewModel,
) : suspend (OffsetState) -> Unit {
    override suspend fun invoke(value: OffsetState) {
        viewModel.handleEvent(value)
    }
}
