/*
 * Renders a tappable card: on the left a one-line title, a one-line secondary-colored description
 * and a small uppercase label styled by ButtonStyle; on the right an 84dp image. Clicks anywhere
 * on the card go to onClick, and the label box has no click handler of its own, so it only looks
 * like a button.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

@Composable
@Suppress("MagicNumber", "LongMethod", "UnusedParameter")
fun Banner(
    title: String,
    description: String,
    imagePainter: Painter,
    buttonText: String,
    buttonStyle: ButtonStyle,
    modifier: Modifier = Modifier,
    contentDescription: String = "",
    onClick: () -> Unit = { },
) {
    val style = AppTheme.colors
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = style.surface,
        ),
        elevation = CardDefaults.cardElevation(8.dp),
    ) {
        // Clipping comes before the click modifier so the touch area and its feedback follow the
        // same 12dp corners as the Card.
        Box(modifier = Modifier.clip(RoundedCornerShape(12.dp)).clickableWithRipple { onClick() }) {
            Row(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the text column whatever width the 84dp image leaves, and with
                // maxLines = 1 long text is cut with an ellipsis rather than pushing the image
                // out.
                Column(modifier = Modifier
                    .weight(1f)
                    .padding(end = 12.dp)
                ) {
                    h4Text(title, modifier = Modifier.padding(bottom = 4.dp),
                        maxLines = 1, overflow = TextOverflow.Ellipsis)
                    body1Text(description, modifier = Modifier.padding(bottom = 8.dp),
                        color = AppTheme.colors.textSecondary, maxLines = 1, overflow = TextOverflow.Ellipsis)

                    // ROUND is a 12dp radius, not a full pill, and CORNERS_8 gives 8dp.
                    val cornerShape = when (buttonStyle.cornerShape) {
                        ButtonStyle.CornerShape.ROUND -> RoundedCornerShape(12.dp)
                        ButtonStyle.CornerShape.CORNERS_8 -> RoundedCornerShape(8.dp)
                    }
                    // Fill and label colors swap between styles: FILL draws primary behind
                    // onPrimary text, and OUTLINED draws onPrimary behind primary text; the
                    // primary border is drawn in both cases.
                    val buttonTint = when (buttonStyle.fill) {
                        ButtonStyle.ButtonFill.FILL -> AppTheme.colors.primary
                        ButtonStyle.ButtonFill.OUTLINED -> AppTheme.colors.onPrimary
                    }
                    val labelTint = when (buttonStyle.fill) {
                        ButtonStyle.ButtonFill.FILL -> AppTheme.colors.onPrimary
                        ButtonStyle.ButtonFill.OUTLINED -> AppTheme.colors.primary
                    }
                    Box(modifier = Modifier
                        .height(24.dp)
                        .background(buttonTint, cornerShape)
                        .border(1.dp, AppTheme.colors.primary, cornerShape)
                        .padding(horizontal = 10.dp), contentAlignment = Alignment.Center) {
                        // Fully qualified because the String parameter buttonText shadows the
                        // composable of the same name inside this function.
                        app.core.buttonText(buttonText.uppercase(), color = labelTint)
                    }
                }
                Image(
                    painter = imagePainter,
                    contentDescription = contentDescription,
                    modifier = Modifier.size(84.dp)
                )
            }
        }
    }
}
