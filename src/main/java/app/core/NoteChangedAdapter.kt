/*
 * Forwards each note string it receives to CreateCourseViewModel.onNoteChanged as a callback.
 */
package app.core

class NoteChangedAdapter(
    private val viewModel: CreateCourseViewModel
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        viewModel.onNoteChanged(value)
    }
}
