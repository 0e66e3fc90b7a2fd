/*
 * Draws a form-style row: a text column with an optional trailing icon, then a divider and an
 * optional caption below it. Which text fills which slot depends on whether the title and bottom
 * text are empty, and the whole column becomes clickable only when a click handler is given.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

//Row with hint/title text, optional info icon, a bottom divider and optional bottom text
@Composable
fun RowWithTextAndBottomDivider(
    hintText: String,
    modifier: Modifier = Modifier,
    titleText: String = "",
    bottomText: String = "",
    showInfoIcon: Boolean = false,
    onClick: (() -> Unit)? = null,
    iconRes: Int = DrawableIds.ic_question,
    hintColor: Color = AppTheme.colors.hintTextColor,
    titleColor: Color = AppTheme.colors.titleTextColor
) {

    // Background and click handling come before padding, so the coloured and tappable area
    // includes the 16 dp inset; there is no bottom padding, and the divider and caption give the
    // lower spacing.
    Column(
        modifier = modifier
            .background(AppTheme.colors.backgroundColor)
            .conditional(
                onClick != null
            ) {
                // The non-null assertion relies on conditional running this block only when
                // onClick is non-null.
                clickableWithRipple(onClick!!)
            }
            .padding(start = 16.dp, end = 16.dp, top = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Wrapping the text width lets SpaceBetween push the icon to the row's far end.
            Column(
                modifier = Modifier.wrapContentWidth()
            ) {

                // With a title, the hint is shown as a caption above it; otherwise the hint takes the title's place
                if (titleText.isNotEmpty()) {
                    captionText(
                        text = hintText,
                        modifier = Modifier
                            .padding(top = 10.dp),
                        color = hintColor
                    )
                }
                // Example: with title "" and hint "Name", only "Name" is drawn, in the theme hint
                // colour rather than hintColor; with title "Ann", caption "Name" sits above body
                // "Ann" in titleColor.
                body1Text(
                    text = if (titleText.isEmpty()) hintText else titleText,
                    modifier = Modifier
                        .padding(top = 2.dp),
                    color = if (titleText.isEmpty()) AppTheme.colors.hintTextColor else titleColor
                )

            }

            // The icon takes no click of its own; taps go to the column's onClick.
            if (showInfoIcon) {
                Image(
                    painter = painterResource(id = iconRes),
                    contentDescription = "info"
                )
            }

        }

        HorizontalDivider(
            modifier = Modifier
                .padding(top = 10.dp),
            color = AppTheme.colors.dividerColor
        )

        // This caption passes no colour, so captionText's default applies.
        if (bottomText.isNotEmpty()) {
            captionText(
                text = bottomText,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp)
            )
        }

    }
}
