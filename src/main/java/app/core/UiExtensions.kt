/*
 * Android view helpers for looking up colors through ContextCompat, inflating a layout into a
 * parent, and showing a top-anchored colored snackbar that a Flow can dismiss.
 */
package app.core

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.google.android.material.R
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

fun Context.getContextColor(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}

fun View.getViewColor(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(context, colorRes)
}

/**
 * Passing this group as parent gives the inflated root its layout params; with the default
 * attachToRoot false, the view comes back unattached.
 */
fun ViewGroup.inflateView(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

fun View.showSnackbar(
    message: String,
    @ColorInt backgroundColor: Int,
    duration: Int,
    dismissSignal: Flow<Unit>?,
    scope: CoroutineScope,
    topMargin: Int?
) {
    // The whole message is colored white by a span over its full length.
    val coloredMessage = SpannableStringBuilder()
        .append(message)
        .apply {
            setSpan(
                ForegroundColorSpan(Color.WHITE),
                0,
                message.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

    val snackBar = Snackbar.make(this, coloredMessage, duration).apply {
        with(view) {
            setBackgroundColor(backgroundColor)
            // Top gravity and the optional margin are set only when the params are
            // FrameLayout.LayoutParams.
            layoutParams = (layoutParams as? FrameLayout.LayoutParams)?.apply {
                topMargin?.let { marginTop -> this.topMargin = marginTop }
                gravity = Gravity.TOP
            }
            // The !! throws if the Material layout has no snackbar_text view.
            findViewById<TextView>(R.id.snackbar_text)!!.apply {
                gravity = Gravity.CENTER
                maxLines = 5
            }

        }
    }

    // Collection starts only once the snackbar is shown, and any emission dismisses it. On
    // dismissal the callback removes itself and cancels the job; a null signal leaves only the
    // duration or the user to dismiss it.
    snackBar.addCallback(object : Snackbar.Callback() {
        private var dismissJob: Job? = null

        override fun onShown(sb: Snackbar?) {
            super.onShown(sb)
            dismissJob = scope.launch {
                dismissSignal?.collect {
                    snackBar.dismiss()
                }
            }
        }

        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
            snackBar.removeCallback(this)
            dismissJob?.cancel()
            super.onDismissed(transientBottomBar, event)
        }
    })

    snackBar.show()
}
