/*
 * Extension functions that turn on edge-to-edge drawing for an activity, tinting the status bar
 * and leaving the navigation bar transparent; older platform levels go to applyLegacyStyle
 * instead.
 */
package app.core

import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/**
 * Passes a transparent colour with the default light style.
 */
fun ComponentActivity.enableEdgeToEdge() {
    enableEdgeToEdgeWithStyle(Color.Transparent.toArgb())
}

fun ComponentActivity.enableEdgeToEdgeWithStyle(color: Int, darkStyle: Boolean = false) {
    // The check is strictly above Q (API 29), so Q itself takes the legacy branch.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
        enableEdgeToEdge(
            statusBarStyle = if (!darkStyle) SystemBarStyle.light(color, color) else SystemBarStyle.dark(
                color
            ),
            navigationBarStyle = if (!darkStyle) SystemBarStyle.light(
                Color.Transparent.toArgb(),
                Color.Transparent.toArgb()
            ) else SystemBarStyle.dark(Color.Transparent.toArgb())
        )
    } else {
        applyLegacyStyle(color = color, darkStyle = darkStyle)
    }
}
