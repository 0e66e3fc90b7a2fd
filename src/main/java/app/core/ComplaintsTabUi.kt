/*
 * Draws the medical card's complaints tab from AuthViewModel.uiState: a guest gets only the
 * sign-in button, and anyone else gets a pull-to-refresh box holding the loader, the error view or
 * the list. The list saves its scroll position through saveTabScrollPosition just before a row's
 * click handler runs, and the caller passes that pair back as tabScrollState, which restores it.
 * Each row joins the doctor fields into one caption line and the formatted date and status into
 * another, leaving out any part that is empty.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * The medical card's complaints tab: the user's complaints, each opening its assisting screen;
 * a guest sees only the sign-in button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ComplaintsTabScreen(
    viewModel: AuthViewModel,
    pullToRefreshEnabled: Boolean,
    tabScrollState: Pair<Int, Int>,
    saveTabScrollPosition: (Int, Int) -> Unit
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Requires loading to be false as well, so while the check runs the loader shows instead of
    // the sign-in button.
    if (!uiState.authorized && !uiState.loading) {
        AppButton(
            onClick = viewModel::onLaunch,
            text = stringResource(R.string.do_login_or_signup),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp).fillMaxWidth()
        )
        return
    }
    val pullToRefreshState = rememberPullToRefreshState()
    // Pulling works only when the caller allows it and the tab shows the list; it is off during
    // loading or error.
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .pullToRefresh(
                state = pullToRefreshState,
                isRefreshing = uiState.refreshing,
                // A pull reloads with the refreshing indicator instead of the full-screen loader.
                onRefresh = { viewModel.setBlocking(true) },
                enabled = pullToRefreshEnabled && !uiState.loading && !uiState.error
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        when {
            uiState.loading -> heartLoaderBox(Modifier.background(AppTheme.colors.background))
            // Retry calls checkAuth, the same call a successful sign-in triggers in
            // ComplaintsAuthEventCollector.
            uiState.error -> errorState(onClick = { viewModel.checkAuth() })
            else -> ComplaintsContent(
                complaints = uiState.complaints,
                tabScrollState = tabScrollState,
                onComplaintClick = { viewModel.onError(it.data.assistingId.orEmpty()) },
                saveTabScrollPosition = saveTabScrollPosition
            )
        }
        // Placed after the content so it draws on top of it inside the Box.
        PullToRefreshIndicator(pullToRefreshState, uiState.refreshing)
    }
}

@Composable
private fun ComplaintsContent(
    complaints: List<Complaint2>,
    tabScrollState: Pair<Int, Int>,
    onComplaintClick: (Complaint2) -> Unit,
    saveTabScrollPosition: (Int, Int) -> Unit
) {
    val state = rememberLazyListState()
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .testTag("ComplaintsContentTag"),
        state = state,
        contentPadding = PaddingValues(bottom = 64.dp),
    ) {
        items(complaints) { complaint ->
            ComplaintRow(complaint) {
                // Saved before onComplaintClick runs, so the position is already stored when the
                // click is handled.
                saveTabScrollPosition(state.firstVisibleItemIndex, state.firstVisibleItemScrollOffset)
                onComplaintClick(complaint)
            }
        }
    }
    // Restore the saved scroll position of this tab
    LaunchedEffect(tabScrollState) {
        // Runs on first composition and again whenever a different pair arrives; for example, (5,
        // 40) makes item 5 the first visible item, scrolled 40 pixels past its top.
        state.scrollToItem(tabScrollState.first, tabScrollState.second)
    }
}

/** The reason, the doctor and the date on the left side, the status under them. */
@Composable
private fun ComplaintRow(complaint: Complaint2, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(start = 16.dp, end = 16.dp, top = 12.dp)
    ) {
        Body1Text(text = complaint.data.reason.orEmpty())
        // Nulls are dropped first and then empty strings, so a doctor with only a name shows that
        // name alone, with no stray commas.
        val doctor = listOfNotNull(complaint.doctor.name, complaint.doctor.specialty, complaint.doctor.clinic)
            .filter { it.isNotEmpty() }
            .joinToString(", ")
        if (doctor.isNotEmpty()) {
            CaptionText(text = doctor, modifier = Modifier.padding(top = 2.dp))
        }
        // Date and status are joined with a middle dot; with no date only the status shows, and a
        // blank status leaves only the date.
        val details = listOfNotNull(complaint.data.creationDate?.let(::complaintDate), complaintStatus(complaint.data.status))
            .joinToString(" · ")
        if (details.isNotEmpty()) {
            CaptionText(text = details, modifier = Modifier.padding(top = 2.dp))
        }
        HorizontalDivider(modifier = Modifier.padding(top = 12.dp), color = AppTheme.colors.divider)
    }
}

/** The day of an ISO date-time; the text as sent when it is not one. */
private fun complaintDate(value: String): String =
    runCatching { ZonedDateTime.parse(value).format(DateTimeFormatter.ofPattern("dd.MM.yyyy")) }.getOrDefault(value)

/** The assisting statuses the app names; any other status is shown as sent. */
@Composable
private fun complaintStatus(status: String?): String? = when (status) {
    // Both null and empty give null, so listOfNotNull in ComplaintRow drops the status instead of
    // joining an empty part.
    null, "" -> null
    "New" -> stringResource(R.string.assisting_details_status_new)
    "InProgress" -> stringResource(R.string.assisting_details_status_in_progress)
    "Closed" -> stringResource(R.string.assisting_details_status_close)
    else -> status
}
