package app.core

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.TypedValue
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnLayout

/** Sizes in pixels, screen metrics and small view helpers for the View-based screens. */
object DimenUtils {

    /** [dp] in pixels, unrounded. */
    fun dpToPx(dp: Float, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    /** [dp] in whole pixels, for sizes, margins and paddings. */
    fun dpToPxRounded(dp: Float, context: Context): Int = Math.round(dpToPx(dp, context))

    /** The screen height in pixels. */
    fun screenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /** A short vibration for a tap on the PIN keyboard. */
    @Suppress("DEPRECATION")
    fun onKeyPressed(context: Context) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (!vibrator.hasVibrator()) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(KEY_VIBRATION_MS, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(KEY_VIBRATION_MS)
        }
    }

    /** Passes [target]'s window insets to [listener] whenever they change. */
    fun setInsetsListener(target: View, listener: (View, WindowInsetsCompat) -> WindowInsetsCompat) {
        ViewCompat.setOnApplyWindowInsetsListener(target, OnApplyWindowInsetsListener(listener))
    }

    /** Runs [action] once [view] has been laid out (at once if it already is). */
    fun runWhenLaidOut(view: View, action: () -> Unit) {
        view.doOnLayout { action() }
    }

    private const val KEY_VIBRATION_MS = 20L
}
