package app.core

import android.widget.Toast

/** Shows a message as a toast; [duration] is a Toast length. */
interface SystemMessageProvider {
    fun showMessage(text: String, duration: Int = Toast.LENGTH_SHORT)

    fun show(text: String, duration: Int = Toast.LENGTH_SHORT) = showMessage(text, duration)

    fun showError(text: String, duration: Int = Toast.LENGTH_SHORT) = showMessage(text, duration)
}
