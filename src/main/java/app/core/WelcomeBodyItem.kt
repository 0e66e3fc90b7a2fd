/*
 * Lays out one welcome-screen point as a full-width row with 8dp vertical padding: the icon, then
 * its text, centred vertically.
 */
package app.core

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/** One point of the welcome screen: its icon, then its text. */
@Composable
fun WelcomeBodyItem(@StringRes text: Int, @DrawableRes icon: Int) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description, so accessibility services skip it and read only the
        // text beside it.
        Image(painter = painterResource(icon), contentDescription = null)
        // The start padding keeps the text 12dp clear of the icon.
        body1Text(
            text = stringResource(text),
            modifier = Modifier.padding(start = 12.dp),
            color = AppTheme.colors.textPrimary,
        )
    }
}
