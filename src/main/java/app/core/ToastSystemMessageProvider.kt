/*
 * Shows a system message as an Android Toast, using the given context and duration.
 */
package app.core

import android.content.Context
import android.widget.Toast

class ToastSystemMessageProvider
constructor(
    private val context: Context
) : SystemMessageProvider {

    override fun showMessage(text: String, duration: Int) {
        Toast.makeText(context, text, duration).show()
    }
}
