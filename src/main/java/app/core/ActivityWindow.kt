package app.core

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.Window
import androidx.activity.ComponentActivity
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment

/** The activity this context belongs to, looking through ContextWrappers; throws when there is none. */
fun Context.findActivity(): Activity {
    var context: Context = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    error("No activity for $this")
}

/** Draws [drawable] behind the activity's window content. */
fun Activity.setBackground(@DrawableRes drawable: Int) {
    window.setBackgroundDrawableResource(drawable)
}

/**
 * Paints the status and navigation bars [color]; [lightIcons] gives them light icons (for a dark
 * or coloured background), otherwise dark ones.
 */
fun ComponentActivity.applySystemBarsColor(@ColorInt color: Int, lightIcons: Boolean) {
    window.paintSystemBars(color, lightIcons)
}

/** White status and navigation bars with dark icons on [window]. */
@Suppress("UnusedReceiverParameter")
fun Context.applyLightSystemBars(window: Window) {
    window.paintSystemBars(Color.WHITE, lightIcons = false)
}

private fun Window.paintSystemBars(@ColorInt color: Int, lightIcons: Boolean) {
    @Suppress("DEPRECATION")
    statusBarColor = color
    @Suppress("DEPRECATION")
    navigationBarColor = color
    setDarkBarIcons(!lightIcons)
}

/** Dark icons on the status and navigation bars when [dark], else light ones. */
internal fun Window.setDarkBarIcons(dark: Boolean) {
    WindowCompat.getInsetsController(this, decorView).apply {
        isAppearanceLightStatusBars = dark
        isAppearanceLightNavigationBars = dark
    }
}

/** Opens the phone's dialer with [phoneNumber] filled in; nothing happens without a dialer. */
fun Fragment.openDialer(phoneNumber: String) {
    try {
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")))
    } catch (e: ActivityNotFoundException) {
        Logger.e(e)
    }
}
