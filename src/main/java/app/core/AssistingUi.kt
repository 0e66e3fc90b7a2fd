/*
 * Renders the assisting screen from an AssistingViewModel. Its screen state, title, subtitle and
 * item flows are collected into lifecycle-aware Compose State objects. The loading state decides
 * whether the body shows content, a loader or an error view with retry, and whether the chat
 * button appears in the bottom bar. Content builds one scrolling list: a cause header, the title
 * text, an optional doctor row, a feeds header, one EventView per event and a trailing spacer. The
 * read helpers unwrap each State value at the point where it is used.
 */
package app.core

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList


@Composable
fun AssistingUi(onBackPressed: () -> Unit, assistingViewModel: AssistingViewModel) {
    val screenState = assistingViewModel.screenState.collectAsStateWithLifecycle()
    // The title is the only flow collected with an explicit initial value, so an empty string is
    // shown until its first emission; the other three supply their own current value.
    val title = assistingViewModel.titleState.collectAsStateWithLifecycle(initialValue = "")
    val subtitle = assistingViewModel.subtitleState.collectAsStateWithLifecycle()
    val items = assistingViewModel.itemsState.collectAsStateWithLifecycle()

    AppTheme {
        Scaffold(
            topBar = {
                SmallToolbar(
                    title = stringResource(id = StringResources.assisting_title),
                    onBackClick = { onBackPressed() },
                    modifier = Modifier.fillMaxWidth(),
                )
            },
            bottomBar = {
                val loadState = readLoadState(screenState)
                if (loadState == LoadingState.Content) {
                    PrimaryButton(
                        onClick = assistingViewModel::openSupportChat,
                        text = stringResource(id = StringResources.assisting_write_chat)
                            .uppercase(),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                PaddingValues(
                                    start = 16.dp,
                                    end = 16.dp,
                                    bottom = 16.dp + navBarBottomPadding()
                                )
                            )
                    )
                }
            },
            containerColor = AppTheme.colors.background
        ) { innerPadding ->
            val loadState = readLoadState(screenState)
            // Only the content branch receives innerPadding. Loader and error views are placed
            // without it, and any other LoadingState value leaves the body empty.
            when (loadState) {
                LoadingState.Content -> {
                    Content(
                        text = readString(title),
                        doctor = readDoctor(subtitle),
                        list = readList(items).toImmutableList(),
                        onDoctorClick = assistingViewModel::selectDoctor,
                        onEventClick = assistingViewModel::onEventPresentationModelClicked,
                        modifier = Modifier.padding(innerPadding)
                    )
                }
                LoadingState.Loading -> {
                    heartLoaderBox()
                }
                LoadingState.Error -> {
                    errorState(
                        onClick = assistingViewModel::reload
                    )
                }
                else -> {}
            }
        }
    }
}

@Composable
private fun Content(
    text: String,
    doctor: AssistingDoctorKmpModel?,
    list: ItemList<EventPresentationModel>,
    onDoctorClick: (AssistingDoctorKmpModel) -> Unit,
    onEventClick: (EventPresentationModel) -> Unit,
    modifier: Modifier = Modifier
) {
    // All header views share a single lazy item, so they scroll together as one block above the
    // events.
    LazyColumn(modifier = modifier.fillMaxSize()) {
        item {
            h3Text(
                text = stringResource(id = StringResources.assisting_consultation_cause),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, top = 12.dp)
            )
            body1Text(
                text = text,
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, top = 4.dp, bottom = 7.dp)
                    .fillMaxWidth()
            )
            // The doctor row is drawn only when a doctor is present. An empty full name shows as
            // "-", and a click passes that same doctor back to the view model.
            doctor?.let { doctor ->
                DoctorViewUi.DoctorView(
                    subtitle = stringResource(id = StringResources.assisting_details_doctor),
                    subtitleColor = AppTheme.colors.textSecondary,
                    url = doctor.avatarUrl,
                    size = 64.dp,
                    cornerRadius = 12.dp,
                    title = doctor.fullName.ifEmpty { "-" },
                    titleColor = AppTheme.colors.textPrimary,
                    iconRes = DrawableIds.ic_arrow_right_gray,
                    modifier = Modifier
                        .height(96.dp)
                        .clickableWithRipple(
                            onClick = { onDoctorClick(doctor) }
                        )
                        .padding(horizontal = 16.dp)
                )
            }
            h3Text(
                text = stringResource(id = StringResources.assisting_feeds),
                modifier = Modifier.padding(start = 16.dp, top = 11.dp)
            )
        }
        // Each event gets its own row, and a click reports the exact model that was drawn.
        items(items = list) { item ->
            EventView(
                eventPresentationModel = item,
                onClick = { onEventClick(item) }
            )
        }
        // A 16 dp spacer as the final item keeps the last event from sitting flush against the
        // bottom edge of the list.
        item {
            Spacer(modifier = Modifier.size(16.dp))
        }
    }
}

/**
 * These helpers read a State's value inside whichever composable lambda calls them, so the read
 * happens where the value is used.
 */
private fun readLoadState(state: State<LoadingState>): LoadingState = state.value
private fun readString(state: State<String>): String = state.value
private fun readDoctor(state: State<AssistingDoctorKmpModel?>): AssistingDoctorKmpModel? = state.value
private fun readList(state: State<List<EventPresentationModel>>): List<EventPresentationModel> = state.value
