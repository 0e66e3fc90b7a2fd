/*
 * Draws a full-width, vertically padded row with a localized end-of-history label centered in it,
 * set on a rounded pill in the theme background color.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
internal fun EndOfHistorySystemMessage(
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The background comes before the padding in the chain, so the 16/3 dp padding sits inside
        // the rounded pill and not around it.
        Body2Text(
            text = stringResource(StringIds.end_history),
            modifier = Modifier
                .background(AppTheme.colors.background, RoundedCornerShape(20.dp))
                .padding(horizontal = 16.dp, vertical = 3.dp),
            color = AppTheme.colors.text,
        )
    }
}
