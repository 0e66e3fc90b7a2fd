/*
 * Carries the register-button flag and the auth-number parameters as one InitParams value.
 */
package app.core

data class AboutTrialInitParams(
    val isRegisterButtonEnabled: Boolean,
    val authNumberInitParams: AuthNumberInitParams,
) : InitParams
