package app.core

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator

/** View helpers of the mood tracker's selector. */
object UiUtils {
    fun dpToPx(dp: Float, context: Context): Int = DimenUtils.dpToPx(dp, context).toInt()

    /** A short tick, as the selector gives when the user picks another item. */
    fun vibrate(context: Context) {
        context.getSystemService(Vibrator::class.java)
            ?.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK))
    }
}

object ResourceUtils {
    fun getColor(context: Context, colorRes: Int): Int = context.getContextColor(colorRes)
}

fun Context.vibrate() = UiUtils.vibrate(this)

/** [UiUtils.dpToPx] as the call screen calls it on its sizes. */
fun Float.dpToPx(context: Context): Int = UiUtils.dpToPx(this, context)
