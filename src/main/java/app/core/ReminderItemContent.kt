/*
 * Draws the reminder_before_consultation string as a full-width h1 text inside a lazy list item,
 * padded 24 dp above and 16 dp below.
 */
package app.core

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

object ReminderItemContent {
    @Composable
    fun LazyItemScope.drawReminderItem() {
        h1Text(
            stringResource(TelemedStrings.reminder_before_consultation),
            Modifier.padding(top = 24.dp, bottom = 16.dp).fillMaxWidth()
        )
    }
}
