package app.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView

/**
 * What the screens read from the theme that `AppTheme { }` (AppTheme2.kt) provides. Outside any
 * AppTheme, colors is LightColors, the default of LocalColors.
 */
object AppTheme {
    val colors: ColorPalette
        @Composable
        @ReadOnlyComposable
        get() = LocalColors.current

    /** The same palette as colors, under the name some screens use. */
    val current: ColorPalette
        @Composable
        @ReadOnlyComposable
        get() = LocalColors.current

    /** The chat screens' roles, taken from the same palette. */
    val chatTheme: ChatColors
        @Composable
        @ReadOnlyComposable
        get() = ChatColors(LocalColors.current)

    val typography: AppTypography
        get() = AppTypography
}

/**
 * The theme the fragments' ComposeViews start from: called as `AppTheme2 { }` or through
 * `AppTheme2.ProvideAppTheme { }`; both give the content AppTheme.
 */
object AppTheme2 {
    val colors: ColorPalette
        @Composable
        @ReadOnlyComposable
        get() = LocalColors.current

    @Composable
    fun ProvideAppTheme(content: @Composable () -> Unit) {
        AppTheme(content = content)
    }
}

@Composable
fun AppTheme2(content: @Composable () -> Unit) {
    AppTheme(content = content)
}

@Composable
fun ProvideAppTheme(content: @Composable () -> Unit) {
    AppTheme(content = content)
}

/** The theme under the name the medical card's tab label uses. */
typealias Thems = AppTheme

/** The palette type under the name some screens use; `AppColors.current` is the palette in effect. */
typealias AppColors = ColorPalette

/**
 * The palette in effect, read as `AppThemeColors.current` or `AppThemeColors.colors`; the toolbars
 * read two of its roles directly.
 */
object AppThemeColors {
    val current: ColorPalette
        @Composable
        @ReadOnlyComposable
        get() = LocalColors.current

    val colors: ColorPalette
        @Composable
        @ReadOnlyComposable
        get() = LocalColors.current

    val background: Color
        @Composable
        @ReadOnlyComposable
        get() = LocalColors.current.background

    val textPrimary: Color
        @Composable
        @ReadOnlyComposable
        get() = LocalColors.current.textPrimary
}

/** The palette in effect, read as `appColors()`. */
@Composable
@ReadOnlyComposable
fun appColors(): ColorPalette = LocalColors.current

/** Sets the view's content inside AppTheme. */
fun ComposeView.setThemedContent(content: @Composable () -> Unit) =
    setContent { AppTheme2(content = content) }

/** Sets [view]'s content inside AppTheme, for callers holding the view rather than extending it. */
@JvmName("setThemedContentOf")
fun setThemedContent(view: ComposeView, content: @Composable () -> Unit) =
    view.setThemedContent(content)

/** Sets the view's content inside AppTheme (the theme of the embedded screens). */
fun ComposeView.setContentWithBuduTheme(content: @Composable () -> Unit) =
    setContent { AppTheme2(content = content) }
