package app.core

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * One row of the subscription picker: the subscription's label over a divider. The caller's
 * modifier makes the row clickable.
 */
@Composable
fun SubscriptionItem(
    data: GuestItem,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        body1Text(
            text = data.label.orEmpty(),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp),
        )
        HorizontalDivider(modifier = Modifier.padding(start = 16.dp), color = AppTheme.colors.divider)
    }
}
