/*
 * Draws a full-width column with a title line above a subtitle row, which can end in a 16dp icon.
 * verticalPadding goes above the title and below the subtitle, with a fixed 4dp gap between them.
 * Only the subtitle row takes clicks.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun RowWithTopBody2Text(
    modifier: Modifier = Modifier,
    title: String = "",
    subtitle: String = "",
    verticalPadding: Dp = 22.dp,
    iconRes: Int? = null,
    onClick: (() -> Unit)? = null
) {

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The title's top padding is verticalPadding and its bottom is 0. With the default 22dp,
        // the spacing is 22dp above the title, 4dp before the subtitle and 22dp below it.
        body2Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = verticalPadding,
                    end = 16.dp,
                    bottom = 0.dp,
                ),
        )

        // The clickable is passed with the condition onClick != null. indication = null shows no
        // press feedback, and a new interaction source is made on each composition.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .conditional(onClick != null) {
                    clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null,
                        onClick = onClick!!
                    )
                }
                .padding(
                    start = 16.dp,
                    top = 4.dp,
                    end = 16.dp,
                    bottom = verticalPadding,
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            body1Text(
                text = subtitle
            )

            if (iconRes != null) {

                // A null contentDescription marks the icon as decorative for accessibility
                // services.
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(16.dp)

                )
            }
        }
    }
}
