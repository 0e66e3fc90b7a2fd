/*
 * Callback form of the view model's saveTabScrollPosition; PagerScreenLambda passes it to
 * PagerDelegate as onSaveScroll, forwarding index then offset.
 */
package app.core

class SaveScrollReference(
    private val viewModel: BaseHealthIndexViewModel,
) : (Int, Int) -> Unit {
    override fun invoke(
        index: Int,
        offset: Int,
    ) {
        saveScroll(index, offset)
    }

    fun saveScroll(
        index: Int,
        offset: Int,
    ) {
        viewModel.saveTabScrollPosition(index, offset)
    }
}
