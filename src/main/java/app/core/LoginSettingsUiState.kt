package app.core

/**
 * All flags default to false: no dialog and no biometric options.
 */
data class LoginSettingsUiState(
    val showCancelDialog: Boolean = false,
    val hasBiometricFeature: Boolean = false,
    val fingerprintAuthAvailable: Boolean = false,
)
