/*
 * Defines a shared colour palette and a clickable gradient card composable. The card stacks three
 * layers inside one rounded Box: a padded text column with title, dimmed description and caller
 * content, then a 20dp top-right strip for a badge or loader, then an optional bottom-right
 * illustration. Later children of a Box draw over earlier ones, so the strip and image sit above
 * the text column. Title and description arrive as string resource ids and are resolved during
 * composition.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object CardComponents {
    val NavyColor = Color(0x0D, 0x0C, 0x22)

    val PurpleColor = Color(0x53, 0x2E, 0xBC)

    val LavenderColor = Color(0xE4, 0xD7, 0xF9)

    val LightBlueColor = Color(0xE7, 0xF0, 0xF9)

    val PaleBlueColor = Color(0xEC, 0xF1, 0xFD)

    @Composable
    fun CardWithBottomIconAndTopText(
        columnBackground: List<Color>,
        titleResId: Int,
        descriptionResId: Int,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        showNewMessage: Boolean = false,
        showLoader: Boolean = false,
        textColor: Color = Color(0, 78, 164),
        content: @Composable () -> Unit = {},
        showImage: Boolean = false
    ) {
        // Clip comes before background and the click modifier, so both the gradient and the touch
        // ripple stay inside the 24dp rounded corners. The gradient runs top to bottom in list
        // order.
        Box(
            modifier =
                modifier.clip(RoundedCornerShape(24.dp))
                    .background(Brush.verticalGradient(columnBackground))
                    .clickableWithRipple { onClick() },
            contentAlignment = Alignment.TopStart
        ) {
            // The padding is asymmetric, with 24dp above the title and 12dp below the last child
            // of the column.
            Column(
                modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Turning off includeFontPadding drops the platform's extra font padding, so the
                // 20sp line height and the 4dp bottom padding alone set the gap.
                Text(
                    text = stringResource(titleResId),
                    modifier = Modifier.padding(bottom = 4.dp),
                    color = textColor,
                    style =
                        TextStyle(
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = AppTypography.fontFamily,
                            letterSpacing = 0.sp,
                            lineHeight = 20.sp,
                            platformStyle = PlatformTextStyle(includeFontPadding = false)
                        )
                )

                // The colour is textColor at 70% alpha, so passing a custom textColor also changes
                // the tint of the description.
                Text(
                    text = stringResource(descriptionResId),
                    modifier = Modifier.padBadge().padding(top = 12.dp),
                    color = textColor.copy(alpha = 0.7f),
                    style =
                        TextStyle(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = AppTypography.fontFamily,
                            letterSpacing = (-0.02).sp,
                            lineHeight = 14.sp,
                            platformStyle = PlatformTextStyle(includeFontPadding = false)
                        )
                )
                // The caller's slot renders after the description inside this column, so it keeps
                // the column's start alignment and padding.
                content()
            }
            // This strip spans the card width at 20dp tall, and TopEnd alignment pins its children
            // 16dp from the top and right edges. It is laid over the column, so a long title can
            // run underneath it.
            Box(Modifier.padding(top = 16.dp, end = 16.dp).height(20.dp).fillMaxWidth(),
                contentAlignment = Alignment.TopEnd) {
                if (showNewMessage) {
                    Image(
                        painterResource(R.drawable.ic_badge_with_one),
                        contentDescription = "new message",
                    )
                }
                // Both flags can be true at once, and then the badge and the loader share the same
                // TopEnd spot and overlap.
                if (showLoader) {
                    circularProgress(size = 16.dp, color = AppTheme.colors.primary)
                }
            }

            // This box fills the card's incoming constraints and pins the 82 by 100 dp image flush
            // to the bottom-right corner. The rounded clip then trims the image's outer corner.
            if (showImage) {
                Box(
                    modifier = Modifier.fillMaxSize()
                        .padding(PaddingValues(0.dp)),
                    contentAlignment = Alignment.BottomEnd
                ) {
                    Image(
                        painterResource(R.drawable.chatting),
                        contentDescription = "",
                        modifier = Modifier.size(82.dp, 100.dp)
                    )
                }
            }
        }
    }


}
