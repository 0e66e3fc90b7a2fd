/*
 * Draws one horizontal row: an arrow icon followed by the localized answer label. Both are tinted
 * with the theme's body1 color, so the icon and the text always match.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
fun AnswerFileButton(
    modifier: Modifier = Modifier
) {
    // The caller's modifier is extended with fillMaxSize, so the row takes all the space its
    // parent allows.
    Row (
        modifier = modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val image = painterResource(id = R.drawable.ic_answer_arrow)
        Image(
            painter = image,
            contentDescription = "answer",
            colorFilter = ColorFilter.tint(AppTheme.colors.body1)
        )
        // The row adds no spacing of its own, so this 16dp start padding is the only gap between
        // the icon and the label.
        Body1Text(
            text = stringResource(R.string.answer),
            modifier = Modifier.padding(start = 16.dp),
            color = AppTheme.colors.body1
        )
    }
}
