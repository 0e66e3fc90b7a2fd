/*
 * Shows a centered title and a secondary message for an empty doctor experience section, filling
 * the space it is given.
 */
package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun EmptyState(modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so fillMaxSize and the 16 dp side padding are applied
    // after it.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        body1Text(stringResource(TelemedStrings.doctor_experience_empty_state_title))

        // Only the message is center-aligned as text, and it sits 6 dp below the title.
        subtitle2Text(
            text = stringResource(TelemedStrings.doctor_experience_empty_state_message),
            modifier = Modifier.padding(top = 6.dp),
            color = AppTheme.colors.textSecondary,
            textAlign = TextAlign.Center,
        )
    }
}
