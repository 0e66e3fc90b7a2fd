package app.core

import android.graphics.Color
import androidx.activity.ComponentActivity
import androidx.core.view.WindowCompat

/**
 * Edge-to-edge on Android 10 and older: the window draws under the system bars, the status bar in
 * [color] with dark icons unless [darkStyle], the navigation bar transparent.
 */
@Suppress("DEPRECATION")
fun ComponentActivity.applyLegacyStyle(color: Int, darkStyle: Boolean) {
    WindowCompat.setDecorFitsSystemWindows(window, false)
    window.statusBarColor = color
    window.navigationBarColor = Color.TRANSPARENT
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = !darkStyle
}
