/*
 * Shows a full-screen error state: a centered title, a message and a round reload button stacked
 * in one column. A null title or message falls back to a default string resource, so callers pass
 * only the text that differs. The button only invokes onClick, which does nothing by default.
 */
package app.core

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Общий вьюшный плейсхолдер ошибки
 * @param modifier модификатор ui
 * @param title заголовок
 * @param message сообщение
 * @param onClick последствия нажатия
 */
@Composable
fun ErrorPlaceholderCommonView(
    modifier: Modifier = Modifier,
    title: String? = null,
    message: String? = null,
    onClick: () -> Unit = {},
) {
    // fillMaxSize comes after the caller's modifier, so the placeholder always fills whatever
    // space its parent allows. The horizontal 16 dp padding keeps wrapped text off the screen
    // edges, and Center arrangement centers the whole block vertically.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Uses the primary text color and the heading3 style, so the title stands above the
        // secondary-colored message.
        Text(
            text = title ?: stringResource(R.string.default_error_title),
            color = ChatTheme.colors().primaryText,
            style = AppTextStyles.heading3,
            textAlign = TextAlign.Center
        )

        // The 4 dp top padding is the only gap between title and message. Centered alignment keeps
        // multi-line messages balanced under the title.
        Text(
            modifier = Modifier.padding(top = 4.dp),
            text = message ?: stringResource(R.string.default_error_message),
            color = ChatTheme.colors().secondaryText,
            style = AppTextStyles.body1,
            textAlign = TextAlign.Center
        )

        // The 44 dp square with CircleShape gives a circle. contentPadding is zero so the default
        // button padding does not squeeze the 24 dp icon. The transparent container leaves only
        // the 1 dp stroke border visible. contentDescription is null, so accessibility services
        // get no label for this button.
        OutlinedButton(
            modifier = Modifier
                .padding(top = 16.dp)
                .size(44.dp),
            onClick = onClick,
            shape = CircleShape,
            colors = ButtonDefaults.outlinedButtonColors(
                containerColor = Color.Transparent
            ),
            border = BorderStroke(width = 1.dp, color = ChatTheme.colors().stroke),
            contentPadding = PaddingValues(0.dp),
            content = {
                Icon(
                    modifier = Modifier.size(24.dp),
                    painter = painterResource(R.drawable.core_ui_ic_reload_regular),
                    contentDescription = null,
                    tint = ChatTheme.colors().accent
                )
            }
        )
    }


}
