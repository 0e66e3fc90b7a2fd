/*
 * Draws a Material 3 top app bar inside a Box that paints the background. The title fades in and
 * out with showTitle. The navigation slot holds an optional custom icon followed by an optional
 * back button. The actions slot holds optional leading content followed by a menu button with its
 * dropdown. The menu's open state lives in a MutableState that by default is remembered per call
 * site, so a caller that passes its own can open or close the menu from outside, for example after
 * an item is picked. Each optional slot renders nothing when its lambda is null.
 */
package app.core

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

/**
 * Small toolbar with an optional back button, a fading title, optional
 * leading content and an optional dropdown menu. Use [showTitle] to hide
 * the title and leave [onBackClick] null to not render the back button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SmallToolbar(
    modifier: Modifier = Modifier,
    modifierMenuContent: Modifier = Modifier,
    onBackClick: (() -> Unit)? = null,
    title: String = "",
    showTitle: Boolean = true,
    leadingContent: (@Composable RowScope.() -> Unit)? = null,
    menuContent: (@Composable ColumnScope.() -> Unit)? = null,
    menuExpanded: MutableState<Boolean> = remember { mutableStateOf(false) },
    backgroundColor: Color = AppTheme.colors.background,
    containerColor: Color = Color.Transparent,
    backButtonTint: ColorFilter? = null,
    menuIconColor: Color? = null,
    navigationIcon: (@Composable () -> Unit)? = null,
) {
    // There are two color layers. backgroundColor paints behind the whole bar, while
    // containerColor goes to the TopAppBar itself. With the default transparent container, the Box
    // color is what shows.
    Box(
        modifier = modifier.background(backgroundColor),
        contentAlignment = Alignment.TopStart,
    ) {
        TopAppBar(
            title = {
                AnimatedVisibility(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .padding(start = 14.dp),
                    visible = showTitle,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    // The title is kept to one line and cut with an ellipsis. The test tag lets UI
                    // tests find it by that string.
                    text(
                        title,
                        Modifier.testTag("ToolbarTags::TOOLBAR_TITLE"),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            },
            navigationIcon = {
                // A screen's own navigation icon takes the place of the back button.
                navigationIcon?.invoke()
                if (onBackClick != null) {
                    // This button renders only when onBackClick is given. It comes after
                    // navigationIcon in the same slot, so passing both draws both, custom icon
                    // first.
                    ToolbarIconButton(
                        onClick = onBackClick,
                        modifier = Modifier.testTag("ToolbarTags::BACK_BUTTON"),
                    ) {
                        // With backButtonTint null the drawable keeps its own colors; a
                        // ColorFilter recolors the whole image.
                        Image(
                            painter = painterResource(Drawable.ic_toolbar_back_button),
                            contentDescription = "Back",
                            colorFilter = backButtonTint,
                        )
                    }
                }
            },
            actions = {
                if (leadingContent != null) {
                    // Leading content goes in the actions slot ahead of the menu button, so it
                    // appears to the left of it, top-aligned.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The lambda runs with RowScope as receiver, so several items here lay out
                        // side by side from the start.
                        leadingContent()
                    }
                }

                // Выпадающее меню через стандартный DropdownMenu
                if (menuContent != null) {
                    // Putting the button and the DropdownMenu in one Box anchors the menu to the
                    // button's position. The 16.dp x offset shifts the menu sideways from that
                    // anchor.
                    Box(contentAlignment = Alignment.TopStart) {
                        // Each tap flips the shared state, so a second tap closes an open menu. A
                        // tap outside closes it through onDismissRequest, which sets the state to
                        // false.
                        ToolbarIconButton(
                            onClick = { menuExpanded.value = !menuExpanded.value }
                        ) {
                            // When menuIconColor is null, the icon falls back to the theme's icon
                            // color.
                            Icon(
                                painter = painterResource(Drawable.ic_menu),
                                contentDescription = "menu",
                                tint = menuIconColor ?: AppTheme.colors.icon
                            )
                        }

                        // Сам DropdownMenu
                        DropdownMenu(
                            expanded = menuExpanded.value,
                            onDismissRequest = { menuExpanded.value = false },
                            modifier = modifierMenuContent
                                .background(AppTheme.colors.background)
                                .animateContentSize(),
                            offset = DpOffset(x = 16.dp, y = 0.dp),
                            content = menuContent
                        )
                    }
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = containerColor,
            ),
        )
    }
}
