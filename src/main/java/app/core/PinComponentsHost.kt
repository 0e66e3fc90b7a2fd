package app.core

import androidx.compose.runtime.Composable

/** The PIN screens' shared pieces under the names the unlock screen ([EnterPinContent]) uses. */
object PinComponentsHost {

    /**
     * [KeyboardView] in layout [currentSubscreen] (a [PinKind] ordinal): the fingerprint key goes
     * to [onFingerprintPressed], the delete key to [onClearPressed].
     */
    @Composable
    fun KeyboardView(
        currentSubscreen: Int,
        onDigitPressed: (Int) -> Unit,
        onFingerprintPressed: () -> Unit,
        onClearPressed: () -> Unit,
    ) = app.core.KeyboardView(
        mode = currentSubscreen,
        onKeyInput = onDigitPressed,
        onDelete = onFingerprintPressed,
        onBack = onClearPressed,
    )
}
