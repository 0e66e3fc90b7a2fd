/*
 * No-argument callback that starts the view model's data loading.
 */
package app.core

internal class LoadDataReference(private val viewModel: PersonalInfoViewModel) : () -> Unit {
        override fun invoke() {
            viewModel.onLoadData()
        }
    }
