/*
 * Forwards the boolean permission result to the view model's onPermissionResult; invoke only
 * delegates to onPermissionGranted.
 */
package app.core

internal class PermissionGrantedReference(private val viewModel: PersonalInfoViewModel) : (Boolean) -> Unit {
        override fun invoke(value: Boolean) = onPermissionGranted(value)

        fun onPermissionGranted(value: Boolean) {
            viewModel.onPermissionResult(value)
        }
    }
