/*
 * Keeps the collapse header fixed and scrolls only the event list beneath it. Holds no state of
 * its own: everything shown comes from state, and every tap goes back to the caller through the
 * two callbacks.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * The main screen's events, expanded over the screen: a header with the collapse action
 * ([onActionClick]) above every event of [state]; a tap on an event opens it through [onEventClick].
 */
@Composable
fun StackedEvents(
    state: MainScreenUiState,
    onActionClick: () -> Unit,
    onEventClick: (Event) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The background is applied to the whole Column, so the header and the list share one
    // backdrop.
    Column(modifier = modifier.background(AppTheme.colors.background)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 8.dp, end = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the title the width the button leaves, which pushes the collapse
            // button to the row's end.
            titleText(text = stringResource(R.string.event), modifier = Modifier.weight(1f))
            TextButton(onClick = onActionClick) {
                body1Text(text = stringResource(R.string.main_events_collapse), color = AppTheme.colors.accent)
            }
        }
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            // Each row gets onEventClick twice: unchanged for its date, and bound to its own event
            // for the tap on the row.
            items(state.events) { event ->
                EventItem(
                    event = event,
                    onDateClick = onEventClick,
                    onEventClick = { onEventClick(event) },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}
