/*
 * Draws a dismissible proposal card: a translucent 144dp strip containing a rounded, coloured row
 * with up to two lines of text, an optional action button, an image and a close icon. The image
 * comes from the proposal's remote image resolved for the screen density, or from its local image
 * when that is absent. Tapping the card or the button calls onClick, and only the close icon calls
 * onClose.
 */
package app.core

import android.graphics.Color as AndroidColor
import coil.compose.rememberAsyncImagePainter
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.paddingFromBaseline
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

@Composable
fun Proposal(
    proposal: ProposalUiModel,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    onClose: () -> Unit = {},
) {
    val context = LocalContext.current
    val density = context.resources.displayMetrics.density
    // The display density is passed so the remote image can be picked per screen. If image is
    // null, or forDensity yields null, the painter loads localImage instead.
    val painter = rememberAsyncImagePainter(proposal.image?.forDensity(density) ?: proposal.localImage)
    // A null colour string leaves textColor null, so the row below falls back to the theme's
    // default colour.
    val textColor = proposal.color?.let { Color(AndroidColor.parseColor(it)) }
    // Null text is shown as an empty line rather than being skipped.
    val text: String = proposal.text.orEmpty()

    Box(
        modifier = modifier
            .height(144.dp)
            .background(AppTheme.colors.background.copy(alpha = 0.7f)),
        contentAlignment = Alignment.TopStart
    ) {
        // Padding comes first, so the 16dp gap stays outside the coloured shape. Clip is applied
        // before the clickable, so the ripple stays inside the rounded corners.
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .padding(16.dp)
                .background(textColor ?: AppTheme.colors.defaultColor, RoundedCornerShape(20.dp))
                .clip(RoundedCornerShape(20.dp))
                .clickableWithRipple(onClick = onClick)
        ) {
            // weight(1f) gives the text column whatever width is left after the fixed 112dp image
            // and the close icon.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(start = 16.dp)
                    .fillMaxWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                body1Text(
                    text,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.fillMaxWidth()
                )
                // The button is shown only when buttonText is non-null and not blank. Its label is
                // upper-cased and limited to one line.
                proposal.buttonText?.let {
                    if (it.isNotBlank()) {
                        Button(
                            onClick = onClick,
                            shape = RoundedCornerShape(8.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = AppTheme.colors.primary,
                                contentColor = AppTheme.colors.onPrimary,
                                disabledContainerColor = AppTheme.colors.primary.copy(alpha = 0.48f)
                            ),
                        ) {
                            buttonText(
                                modifier = Modifier.paddingFromBaseline(top = 4.dp, bottom = 4.dp),
                                text = it.uppercase(),
                                color = AppTheme.colors.onPrimary,
                                maxLines = 1
                            )
                        }
                    }
                }
            }

            // Fixed 112dp slot at the card's trailing side, filled by the painter chosen above.
            Image(
                painter = painter,
                contentDescription = "",
                modifier = Modifier.size(112.dp)
            )

            // The clickable comes before the padding, so the 12dp top and end padding is part of
            // the touch area. This makes the tappable region 28dp across, larger than the 16dp
            // icon.
            Image(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = "",
                modifier = Modifier
                    .clickableWithRipple(onClose)
                    .padding(top = 12.dp, end = 12.dp)
                    .size(16.dp),
                colorFilter = ColorFilter.tint(AppTheme.colors.iconTint)
            )
        }

    }
}
