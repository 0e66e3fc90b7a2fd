package app.core

/** Resource ids (R.string, R.color) under the names the screens use. */
object Strings {
    const val biometric_dialog_cancel = R.string.biometric_dialog_cancel
    const val biometric_dialog_title = R.string.biometric_dialog_title
    const val support_104 = R.color.support_104
}
