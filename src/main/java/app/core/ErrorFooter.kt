/*
 * Renders a full-width, centred error block: a title, a secondary message, and a round outlined
 * button whose icon calls onClick. Empty title or message arguments are replaced by default string
 * resources, so callers can rely on the parameter defaults. The button is a 44 dp circle with a 1
 * dp border on the background colour, placed 16 dp below the message.
 */
package app.core

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun ErrorFooter(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    errorTitle: String = "",
    errorMessage: String = ""
) {
    // Only an empty string falls back to the resource; a blank string such as " " is shown as
    // given. The local value shadows the parameter.
    val errorTitle = errorTitle.takeIf { it.isNotEmpty() } ?: stringResource(id = CommonStrings.default_error_title)
    val errorMessage = errorMessage.takeIf { it.isNotEmpty() } ?: stringResource(id = CommonStrings.error_message_try_later)
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        body1Text(text = errorTitle)
        body2Text(
            text = errorMessage,
            color = AppTheme.colors.textSecondary,
            modifier = Modifier.padding(top = 4.dp),
            textAlign = TextAlign.Center
        )

        val colors = ButtonDefaults.outlinedButtonColors(
            containerColor = AppTheme.colors.background
        )
        // Zero content padding keeps the 20 dp icon from being squeezed by the button's default
        // padding inside the 44 dp circle.
        OutlinedButton(
            onClick = onClick,
            shape = CircleShape,
            colors = colors,
            modifier = Modifier
                .padding(top = 16.dp)
                .size(44.dp),
            border = BorderStroke(width = 1.dp, color = AppTheme.colors.border),
            contentPadding = PaddingValues(0.dp)
        ) {
            airWise3Icon(color = AppTheme.colors.textSecondary, size = 20.dp)
        }
    }
}
