/*
 * Renders one row as a 56 dp ConstraintLayout holding a caption, a value line, a trailing icon and
 * a bottom divider. Each child is placed by one of the constraint objects from the neighbouring
 * files. The title and value constraints are remembered per userData, so they are rebuilt only
 * when that string changes. A non-null onClick is wired through clickableWithRipple and gives the
 * value subtitleColor; without it, the value uses the inactive text color.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

@Composable
fun UserDataItem(
    titleResId: Int,
    iconResId: Int,
    userData: String,
    onClick: (() -> Unit)? = null,
    subtitle: String = "",
    subtitleColor: Color = AppTheme.colors.valueTextColor
) {
    ConstraintLayout(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp, horizontal = 0.dp)
                .conditional(onClick != null) {
                    clickableWithRipple {
                        onClick?.invoke()
                    }
                }.height(56.dp)
    ) {
        val (title, subtitleText, divider, image) = createRefs()

        // Example: userData "5" with subtitle "km" gives "5 km"; an empty subtitle still leaves a
        // trailing space, as in "5 "; empty userData gives "".
        val subtitleString =
            if (userData.isEmpty()) {
                ""
            } else {
                buildString {
                    append(userData)
                    append(" ")
                    if (subtitle.isNotEmpty()) {
                        append(subtitle)
                    }
                }
            }

        captionText(
            stringResource(titleResId),
            modifier =
                Modifier.constrainAs(
                    title,
                    remember(userData) { TitleConstraints(userData) },
                ),
        )

        // Without user data the title text is shown in place of the value
        body1Text(
            text = subtitleString.ifEmpty { stringResource(titleResId) },
            modifier =
                Modifier.constrainAs(
                    subtitleText,
                    remember(userData) { SubtitleConstraints(userData) },
                ),
            color = if (onClick != null) subtitleColor else AppTheme.colors.inactiveTextColor,
        )

        Image(
            painter = painterResource(iconResId),
            contentDescription = "",
            modifier = Modifier.constrainAs(image, ImageConstraints),
        )

        // Padding comes before constrainAs, which insets the divider 16 dp from each side.
        HorizontalDivider(
            modifier = Modifier
                .padding(
                    horizontal = 16.dp,
                ).constrainAs(divider, DividerConstraints),
            color = AppTheme.colors.dividerColor,
        )
    }
}
