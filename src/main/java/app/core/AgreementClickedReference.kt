/*
 * Adapts the view model's agreement-link handler to a three-argument callback, passing the success
 * flag, email and phone number through unchanged; invoke only delegates to onAgreementClicked.
 */
package app.core

internal class AgreementClickedReference(private val viewModel: PersonalInfoViewModel) :
    (Boolean, String, String) -> Unit {
        override fun invoke(isSuccessful: Boolean, email: String, phoneNumber: String) =
            onAgreementClicked(isSuccessful, email, phoneNumber)

        fun onAgreementClicked(
            isSuccessful: Boolean, email: String, phoneNumber: String
        ) =
            viewModel.onAgreementLinkClicked(
                isSuccessful, email, phoneNumber
            )
    }
