/*
 * Shows a full-width rounded card holding a centred empty-chat message, with colours and text
 * style taken from the app theme.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun EmptyChatPlaceholder(
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first; the background is drawn with its rounded shape before the
    // padding, so the padding insets the text inside the card.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = AppTheme.colors.background,
                shape = RoundedCornerShape(20.dp)
            )
            .padding(horizontal = 16.dp, vertical = 12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The text fills the box width so that TextAlign.Center centres it, despite TopStart
        // alignment.
        Text(
            text = stringResource(StringRes.support_chat_empty_message),
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.textPrimary,
            style = AppTextStyles.body1,
            textAlign = TextAlign.Center
        )
    }
}
