/*
 * Renders a screen that lists personal risks with Jetpack Compose. PersonalRisksScreen collects
 * PersonalRisksUiState from the view model's startScreen flow. It shows a progress indicator, an
 * error view with retry, or the stateless PersonalRisksContent, depending on that state. A fixed
 * bottom bar offers two actions: the primary button calls the view model's onScreenClosed, and the
 * text button calls the caller's onBackPressed.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Holds no state of its own and draws everything from uiState, so it can be previewed or tested
 * with a hand-built state; the outer column scrolls vertically when the rows overflow.
 */
@Composable
fun PersonalRisksContent(
    uiState: PersonalRisksUiState,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxSize().padding(horizontal = 16.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(R.drawable.peas),
            contentDescription = "",
            modifier = Modifier.fillMaxWidth().fillMaxHeight(0.3f),
        )
        h2Text(
            text = stringResource(R.string.personal_risks_title),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
        )

        body1Text(
            text = stringResource(R.string.personal_risks_subtitle),
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            color = AppTheme.colors.c2,
            textAlign = TextAlign.Center,
        )

        // The pill-shaped label appears only while freeLabel is true; otherwise nothing takes its
        // place and the risk list follows the subtitle directly.
        if (uiState.freeLabel) {
            Box(
                modifier = Modifier.padding(top = 8.dp).height(22.dp).background(AppTheme.colors.primaryContainer, RoundedCornerShape(32.dp)),
                contentAlignment = Alignment.Center,
            ) {
                captionText(
                    text = stringResource(R.string.personal_risks_label),
                    modifier = Modifier.padding(horizontal = 12.dp),
                    color = AppTheme.colors.onPrimary,
                )
            }
        }

        Column(
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Each entry gives one 48dp row: value is the text on the left, and key supplies both
            // the dot colour and the string resource on the right. An empty collection leaves only
            // the header.
            uiState.risks.forEach { risk ->
                Row(
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) gives this text all leftover width, which pushes the dot and the
                    // level text to the row's end edge.
                    body1Text(risk.value, modifier = Modifier.weight(1f))

                    Box(
                        modifier =
                            Modifier
                                .padding(6.dp)
                                .size(8.dp)
                                .background(risk.key.dotColor(), CircleShape),
                    )

                    body2Text(text = stringResource(risk.key.getPersonalRiskRes()))
                }
            }
        }
    }
}

@Composable
fun PersonalRisksScreen(
    onBackPressed: () -> Unit,
    viewModel: PersonalRisksViewModel,
    modifier: Modifier = Modifier,
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so the
    // flow is not observed while the screen is in the background.
    val uiState by viewModel.startScreen.collectAsStateWithLifecycle()

    Scaffold(
        modifier = modifier,
        bottomBar = {
            Column(
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 16.dp + navBarBottomPadding()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // This button goes to the view model rather than onBackPressed; only the "later"
                // button below navigates back through the caller.
                BuduButton(
                    text = stringResource(R.string.personal_risks_discuss).uppercase(),
                    onClick = viewModel::onScreenClosed,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                )

                BuduTextButton(
                    text = stringResource(R.string.personal_risks_later).uppercase(),
                    onClick = onBackPressed,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                )
            }
        },
        containerColor = AppTheme.colors.bg4,
    ) { paddingValues ->
        val currentUiState = uiState
        // The local copy keeps every branch reading the same state snapshot. loading is checked
        // first, so a state with loading true and a non-empty error still shows progress.
        when {
            currentUiState.loading -> showProgress(modifier = Modifier.fillMaxSize())
            // Any non-empty error string selects this branch; its retry calls onStartScreenShown,
            // which lets the view model load again.
            currentUiState.error.isNotEmpty() ->
                errorState(onClick = viewModel::onStartScreenShown, message = currentUiState.error)
            else -> PersonalRisksContent(currentUiState, Modifier.padding(paddingValues))
        }
    }
}
