/*
 * Shows the support chat's empty-state card: a full-width rounded box holding a centered title
 * above a centered description.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * The caller's modifier is applied first, so its sizing and padding come before the fill and the
 * background.
 */
@Composable
fun SupportChatEmptyMessage(
    modifier: Modifier
) = Box(
    modifier = modifier
        .fillMaxWidth()
        .background(
            color = AppTheme.colors.cardBackground(),
            shape = RoundedCornerShape(20.dp)
        ),
    contentAlignment = Alignment.TopStart
) {
    // Alignment.Start has no visible effect here because both texts fill the width and center
    // their own lines.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title has no bottom padding, so the 24dp gap below it comes from the description's
        // top padding.
        body1Text(
            text = stringResource(ChatStrings.chat_empty_message_title),
            modifier = Modifier
                .padding(
                    start = 24.dp,
                    end = 24.dp,
                    top = 24.dp
                )
                .fillMaxWidth(),
            textAlign = TextAlign.Center,
            color = AppTheme.colors.textPrimary()
        )
        // Padding on every side also leaves 24dp between the text and the card's bottom edge.
        body1Text(
            text = stringResource(ChatStrings.chat_empty_message_description),
            modifier = Modifier
                .padding(24.dp)
                .fillMaxWidth(),
            textAlign = TextAlign.Center,
            color = AppTheme.colors.textPrimary()
        )
    }
}
