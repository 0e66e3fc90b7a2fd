/*
 * Lays out the body of an update-ready bottom sheet: a title, a description in the secondary text
 * color, and a row holding a confirm button and a dismiss text button, both labeled in upper case.
 * Both callbacks default to functions that do nothing, so the sheet can be shown without handlers.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
fun SoftUpdateReadyBottomSheetUi(
    onDismiss: () -> Unit = { ignoreDismiss() },
    onConfirm: () -> Unit = { ignoreConfirm() }
) {
    // Padding comes before background, so the surface color fills only the area inside the 16 dp
    // inset.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .background(AppTheme.colors.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        h3Text(text = stringResource(R.string.soft_update_ready_dialog_title))
        body1Text(
            text = stringResource(R.string.soft_update_ready_dialog_description),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            color = AppTheme.colors.textSecondary
        )
        // The 24 dp top padding separates the buttons from the text above.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons take weight 1f and split the row width evenly; this end padding sits
            // inside the confirm button's share and leaves a 16 dp gap.
            AppButton(
                onClick = { onConfirm() },
                text = stringResource(R.string.soft_update_ready_dialog_positive_button)
                    .uppercase(),
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 16.dp)
            )
            AppTextButton(
                text = stringResource(R.string.soft_update_ready_dialog_negative_button)
                    .uppercase(),
                onClick = { onDismiss() },
                modifier = Modifier.weight(1f)
            )
        }
    }
}

private fun ignoreDismiss() = Unit
private fun ignoreConfirm() = Unit
