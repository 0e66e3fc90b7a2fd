/*
 * Lays out a media card inside a column, placing an image, a title, a play icon, a second icon,
 * duration text and a listen button relative to each other in one ConstraintLayout.
 * MediaCardContent holds the item and styling values, and its content extension must be called
 * from a ColumnScope inside a composable. Several children take their placement from constraint
 * objects built from the item. The item's isLastCardMeditation flag decides both the tint of the
 * iconRes image and whether the button is shown.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility

internal class MediaCardContent(
    private val item: MediaItem,
    private val textColor: Color,
    private val iconWidth: Float,
    private val iconHeight: Float,
    private val iconRes: Int
) {
    @Composable
    fun ColumnScope.content() {
        ConstraintLayout(Modifier.fillMaxSize()) {
            // Six references are created, one for each child placed below. The title's constraints
            // point at the play icon and iconRes image refs, so those refs must stay declared
            // here.
            val (iconRef, lastCardListenAudioRef, relaxPlayIconRef, ic3DotsRef, tvDurationRef, listenButtonRef) = createRefs()
            AvatarImage(
                model = item.imageUrl,
                contentDescription = "",
                modifier = Modifier.constrainAs(
                    iconRef,
                    HintConstraints(item)
                ),
                placeholder = painterResource(id = R.drawable.media_item_background),
                error = painterResource(id = R.drawable.media_item_background),
                contentScale = ContentScale.Fit
            )

            subtitle1Text(
                text = item.title,
                modifier = Modifier.constrainAs(lastCardListenAudioRef) {
                    top.linkTo(relaxPlayIconRef.bottom)
                    start.linkTo(relaxPlayIconRef.start)
                    end.linkTo(ic3DotsRef.end)
                    width = Dimension.fillToConstraints
                },
                color = textColor,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )

            Image(
                painter = painterResource(id = R.drawable.ic_play_media),
                contentDescription = "",
                modifier = Modifier.constrainAs(
                    relaxPlayIconRef,
                    IconConstraints(item)
                )
            )
            // The iconWidth and iconHeight values become dp sizes, so 24f gives 24.dp. The image
            // is tinted with iconTint only for isLastCardMeditation cards and otherwise keeps its
            // own colors.
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = "",
                modifier = Modifier.constrainAs(
                    ic3DotsRef,
                    SizedConstraints(
                        iconWidth.dp,
                        iconHeight.dp,
                        iconRes
                    )
                ),
                colorFilter = if (item.isLastCardMeditation) ColorFilter.tint(color = AppTheme.colors.iconTint) else null
            )
            body2Text(
                text = item.audioDuration,
                modifier = Modifier.constrainAs(
                    tvDurationRef,
                    EndConstraints(item)
                ),
                color = AppTheme.colors.secondaryText
            )
            PrimaryButton(
                onClick = item.onClick,
                text = stringResource(R.string.listen).uppercase(),
                modifier = Modifier.constrainAs(listenButtonRef) {
                    end.linkTo(parent.end, margin = 16.dp)
                    bottom.linkTo(parent.bottom, margin = 16.dp)
                    // Gone takes the button out of the layout so it uses no space. It shows only
                    // for isLastCardMeditation cards, 16dp in from the bottom-end corner.
                    visibility = if (item.isLastCardMeditation) Visibility.Visible else Visibility.Gone
                },
            )
        }
    }
}
