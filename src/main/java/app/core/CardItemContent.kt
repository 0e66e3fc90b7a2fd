/*
 * Shows a clickable avatar image in a card column when a title exists.
 */
package app.core

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class CardItemContent(
    val title: String?,
    val onClick: () -> Unit,
    val avatarUrl: String?
) {
    @Composable
    fun ColumnScope.content() {
        // A null or empty title renders nothing, even when avatarUrl is set.
        if (!title.isNullOrEmpty()) {
            // The first padding lies outside clickable, so only the later 24/16 dp vertical
            // padding is part of the touch area.
            AvatarImage(
                avatarUrl, modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                    .clickable { onClick() }
                    .fillMaxWidth()
                    .padding(top = 24.dp, bottom = 16.dp)
            )
        }
    }
}
