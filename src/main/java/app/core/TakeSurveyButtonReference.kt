/*
 * Exposes the view model's onTakeSurveyClicked as a no-argument callback that forwards each call.
 */
package app.core

class TakeSurveyButtonReference(private val viewModel: TelemedCheckPushViewModel) : () -> Unit {
    override fun invoke() {
        onTakeSurveyButtonClicked()
    }

    private fun onTakeSurveyButtonClicked() {
        viewModel.onTakeSurveyClicked()
    }
}
