package app.core

import android.content.Context
import android.widget.Toast

/**
 * Shows a short toast. A missing context (a screen already gone) shows nothing.
 */
object ToastUtils {

    fun showToast(context: Context?, toastText: String) {
        if (context == null) return
        Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show()
    }
}
