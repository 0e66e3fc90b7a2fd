/*
 * Shows a screen where the user picks one question from a list held in view-model state.
 * QuestionsScreen collects the view model's state with lifecycle awareness and wraps the content
 * in a Scaffold whose top bar holds a close button. It passes the state and a card-click callback
 * to the stateless QuestionsScreenContent. The content draws a heading, a subtitle, a progress bar
 * and a lazy list of question cards. When any question is flagged as loading, every card is
 * disabled and only that question shows a spinner.
 */
package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.request.ImageRequest

/**
 * Questions screen listing the available questions.
 *
 * Layout structure:
 * - Top toolbar with close button
 * - Title and subtitle
 * - Progress indicator
 * - List of question cards with icons
 *
 * Features:
 * - Material 3 Scaffold with SmallToolbar
 * - Progress indicator
 * - Card-based question list with icons
 * - Loading indicator on the question being loaded
 * - All cards disabled while a question is loading
 * - Content padding for toolbar
 *
 * Each question:
 * - Icon representing the question
 * - Text label
 * - Click handler passes the question to the ViewModel
 *
 * @param viewModel ViewModel providing the screen state and handling clicks
 * @param modifier Modifier for the root composable
 */
@Composable
public fun QuestionsScreen(
    viewModel: BaseAuthViewModel2,
    modifier: Modifier = Modifier,
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state emission
    // recomposes the screen through this delegated value.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // The content lambda gets the Scaffold's insets for the top bar, and the content applies them
    // as padding so the heading and list start below the toolbar rather than under it.
    Scaffold(
        modifier = modifier,
        topBar = {
            SmallToolbar(
                leadingContent = {
                    IconButton(
                        modifier = Modifier.size(56.dp),
                        onClick = viewModel::onCloseCkicked,
                    ) {
                        // The button is fixed at 56dp square, and the close icon is centred inside
                        // it.
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = null,
                        )
                    }
                }
            )
        },
        containerColor = AppTheme.colors.background,
    ) { paddingValues ->
        QuestionsScreenContent(
            state = state,
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            onQuestionSelected = viewModel::onCardClicked
        )
    }
}

/**
 * Draws only what the given state describes and reports clicks through the callback, so it can be
 * previewed or tested without a view model; the default callback ignores clicks.
 */
@Composable
private fun QuestionsScreenContent(
    state: QuestionsState,
    modifier: Modifier = Modifier,
    onQuestionSelected: (Question) -> Unit = {}
) {
    // Items stack from the top with no extra spacing between them, so each element's own padding
    // sets the gaps.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The heading has 16dp side margins, while the subtitle below has no end margin, so only
        // the subtitle can run to the right edge.
        h1Text(
            text = stringResource(Res.string.what_question),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 10.dp, end = 16.dp)
        )
        subtitle1Text(
            text = stringResource(Res.string.select_your_request),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 10.dp),
            color = AppTheme.colors.text
        )

        // The progress lambda always returns 1f, so the bar is drawn completely filled with the
        // primary colour over the surface-coloured track.
        LinearProgressIndicator(
            progress = { 1f },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            color = AppTheme.colors.primary,
            trackColor = AppTheme.colors.surface
        )

        // The 16dp content padding surrounds the whole list, and spacedBy adds another 16dp
        // between consecutive cards.
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // find returns the first question whose loading flag is set, or null when none is
            // loading, and only its nullness is used. For example, with questions A, B (loading)
            // and C it returns B, and all three cards are disabled.
            val isLoadingQuestion = state.questions.find { it.loading }
            // Each question becomes its own lazy item, so only cards on or near the screen are
            // composed.
            state.questions.forEach { item ->
                item {
                    // The click passes the whole question object to the callback. The disabled
                    // colour and elevation match the enabled ones, so blocked cards look the same
                    // as active ones and only stop taking clicks.
                    Card(
                        onClick = { onQuestionSelected(item) },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = isLoadingQuestion == null,
                        shape = RoundedCornerShape(16.dp),
                        colors = CardDefaults.cardColors(
                            containerColor = AppTheme.colors.background,
                            disabledContainerColor = AppTheme.colors.background
                        ),
                        elevation = CardDefaults.cardElevation(
                            defaultElevation = 4.dp,
                            disabledElevation = 4.dp
                        )
                    ) {
                        // The icon box, the title and the optional spinner sit in one vertically
                        // centred row inside 16dp of padding.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {

                            // Icon
                            Box(
                                modifier = Modifier
                                    .padding(end = 8.dp)
                                    .size(44.dp)
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(AppTheme.colors.accent.copy(alpha = 0.12f)),
                                contentAlignment = Alignment.Center
                            ) {
                                // The icon source depends on the screen density
                                val request =
                                    ImageRequest.Builder(LocalContext.current)
                                        .data(
                                            item.chatOption.iconUrlForScale(
                                                LocalContext.current.resources.displayMetrics.density
                                            )
                                        )
                                        .build()

                                // density is the number of pixels per dp, for example 3.0 on a
                                // 480dpi screen. The same stethoscope drawable is shown while the
                                // image loads, when the load fails and when the request data is
                                // null.
                                AsyncImage(
                                    model = request,
                                    contentDescription = "",
                                    modifier = Modifier.size(24.dp),
                                    placeholder = painterResource(id = Res.drawable.ic_stethoscope_16),
                                    error = painterResource(id = Res.drawable.ic_stethoscope_16),
                                    fallback = painterResource(id = Res.drawable.ic_stethoscope_16),
                                    contentScale = ContentScale.Crop
                                )
                            }

                            // Title
                            body1Text(
                                text = item.chatOption.optionName,
                                modifier = Modifier.weight(1f),
                                color = AppTheme.colors.onSurface,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis
                            )

                            // Loading indicator if needed
                            if (item.loading) {
                                // Only the question whose loading flag is set gets the spinner.
                                // Because the title is weighted to fill the remaining width, the
                                // spinner sits at the card's right edge.
                                circularProgress(
                                    size = 16.dp
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
