package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * The pictures of the main screen's cards: the empty events card's content and the images under
 * the texts of the two big service cards.
 */
object MainScreenIcons {

    /** The events card while there are no events: a calendar icon and "no appointments". */
    fun cardContent(): @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(painterResource(R.drawable.ic_calendar_gray), contentDescription = null)
            body1Text(
                text = stringResource(R.string.no_appointments),
                modifier = Modifier.padding(start = 12.dp),
                color = AppTheme.colors.textSecondary,
            )
        }
    }

    /** The consultation card's doctor, under its description. */
    fun signUpIcon(): @Composable () -> Unit = {
        Image(
            painterResource(R.drawable.ic_doctor),
            contentDescription = null,
            modifier = Modifier.padding(top = 12.dp).size(48.dp),
        )
    }

    /** The assistant card draws its picture itself (its chat image), so nothing goes under the text. */
    fun chatIcon(): @Composable () -> Unit = {}
}
