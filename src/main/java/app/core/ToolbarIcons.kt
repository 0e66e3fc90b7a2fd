package app.core

import androidx.annotation.DrawableRes
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

/**
 * An icon of the toolbars; [icon] draws it, tinted like the toolbar's icons, as a button's content
 * (some screens take it as `icon()`).
 */
class ToolbarIcon(@DrawableRes val drawable: Int) {
    val icon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(drawable),
            contentDescription = null,
            tint = AppTheme.colors.iconTint,
        )
    }

    fun icon(): @Composable () -> Unit = icon
}

/** The toolbars' icons. */
object ToolbarIcons {
    /** The back arrow, as a toolbar button's content. */
    val toolbarIcon = ToolbarIcon(R.drawable.ic_toolbar_back_button)

    /** The back arrow. */
    val backIcon: Painter
        @Composable
        get() = painterResource(R.drawable.ic_toolbar_back_button)
}

/** The app's toolbar icons, under the name some screens use. */
object AppIcons {
    /** The back arrow. */
    val back = ToolbarIcon(R.drawable.ic_toolbar_back_button)
}

/** Defaults of the kit's composables. */
object ComposableDefaults {
    /** The navigation icon of a toolbar: the back arrow. */
    fun defaultNavigationIcon(): @Composable () -> Unit = ToolbarIcons.toolbarIcon.icon
}
