/*
 * Renders the ambulance call screen in Compose from four flows of the view model: a UI state, a
 * phone number, a busy flag and an error message. AmbulanceScreen collects them with lifecycle
 * awareness and fills the Scaffold body with a loader, an error view or Content.
 * AmbulanceBottomBar appears only when the screen is neither busy nor showing an error. Content
 * reports through a callback whether its big title has scrolled above the top, and the toolbar
 * uses that to show its own title. A non-blank phone number opens the dialer, and the system bar
 * styling follows whether content is visible.
 */
package app.core

import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.core.AmbulanceViewModel.AmbulanceUiState

/**
 * Keeps the body and the bottom bar in step: both leave out the content and its buttons while
 * isBusy is true or errorMessage is not empty.
 */
@Composable
fun AmbulanceScreen(
    viewModel: AmbulanceViewModel,
    openDialer: (String) -> Unit
) {
    // Written only by Content's callback and read by the toolbar, so the toolbar title shows once
    // the large title has left the screen.
    val isAboveTop = remember { mutableStateOf(false) }
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // whether the list of cases is shown; the bottom bar depends on it
    val state = uiState is AmbulanceUiState.ListState
    // When this becomes non-blank, the LaunchedEffect below runs and hands it to the dialer.
    val phoneNumber by viewModel.phoneNumber.collectAsStateWithLifecycle()
    val isBusy by viewModel.isBusy.collectAsStateWithLifecycle()
    val errorMessage by viewModel.errorMessage.collectAsStateWithLifecycle()

    val context = LocalContext.current
    // Read here during composition because the DisposableEffect block is not composable and cannot
    // read AppTheme itself.
    val surfaceColor = AppTheme.colors.surface
    Scaffold(
        topBar = {
            SmallToolbar(
                Modifier.fillMaxWidth(),
                title = stringResource(R.string.call_ambulance_screen_title),
                onBackClick = viewModel::onBack,
                showTitle = isAboveTop.value,
                backgroundColor = AppTheme.colors.surface
            )
        },
        bottomBar = {
            if (!isBusy && errorMessage.isEmpty()) {
                // Gets both the flag and the full state: the flag chooses the warning row and the
                // button text, and uiState decides whether the login button appears.
                AmbulanceBottomBar(
                    state = state,
                    uiState = uiState,
                    onCallClick = viewModel::onCallClick,
                    onLoginClick = viewModel::onLoginClick,
                )
            }
        },
        containerColor = AppTheme.colors.background
    ) { padding ->
        when {
            // isBusy is checked first, so the loader wins even when an error message is also set.
            isBusy -> loader()
            // The retry action calls loadData on the view model again.
            errorMessage.isNotEmpty() -> errorState(onClick = viewModel::loadData)
            else -> Content(uiState, Modifier.padding(padding)) { isAboveTop.value = it }
        }
    }
    // Keyed on the number, so it restarts only when the value changes; the same number emitted
    // again does not reopen the dialer. onDismiss is called only after openDialer returns.
    LaunchedEffect(phoneNumber) {
        if (phoneNumber.isNotBlank()) {
            // we need the phone number as string
            openDialer(phoneNumber)
            viewModel.onDismiss()
        }
    }
    // Re-runs when errorMessage or isBusy changes. Each re-run first disposes the old effect,
    // which restores default edge-to-edge. For example, when busy turns false with no error, the
    // default is restored and then the surface-coloured style is applied. The context must be a
    // ComponentActivity or the cast throws.
    DisposableEffect(errorMessage, isBusy) {
        if (errorMessage.isEmpty() && !isBusy) {
            (context as ComponentActivity).enableEdgeToEdgeWithStyle(surfaceColor.toArgb())
        }
        onDispose {
            (context as ComponentActivity).enableEdgeToEdge()
        }
    }
}

/**
 * Lays out a header on the surface colour, followed by a body that depends on uiState, all inside
 * one vertical scroll.
 */
@Composable
private fun Content(
    uiState: AmbulanceUiState,
    modifier: Modifier = Modifier,
    onAboveTopChanged: (Boolean) -> Unit = {}
) {
    // this is the extra padding that is needed to scroll the last item 
    // above the floating Call ambulance button
    val bottomPadding = when (uiState) {
        is AmbulanceUiState.ListState -> 170.dp
        is AmbulanceUiState.ErrorState -> 180.dp
        else -> 110.dp
    }
    // The padding comes after verticalScroll, so the bottom space is part of the scrolled content
    // and the last item can be scrolled clear.
    Column(
        modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(bottom = bottomPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.surface)
                .padding(start = 16.dp, end = 16.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The empty contentDescription gives the image no spoken label.
            Image(painter = painterResource(R.drawable.ic_ambulance_big), contentDescription = "")
            h2Text(
                stringResource(R.string.call_ambulance_screen_title),
                Modifier
                    .padding(top = 24.dp)
                    .fillMaxWidth()
                    .onGloballyPositioned { coordinates -> // reports whether the title has scrolled above the top
                        onAboveTopChanged(coordinates.positionInRoot().y < 0)
                    }
            )
        }
        // Any state not matched here shows only the header.
        when (uiState) {
            is AmbulanceUiState.ListState -> {
                h4Text(
                    stringResource(R.string.call_ambulance_case_title),
                    Modifier.padding(start = 16.dp, end = 16.dp, top = 24.dp, bottom = 4.dp)
                )
                // Adds one ItemText per description, in list order. An empty list leaves only the
                // heading.
                for (i in uiState.descriptions) {
                    ItemText(
                        text = i,
                        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 12.dp),
                    )
                }
            }

            is AmbulanceUiState.ErrorState -> {
                body1Text(
                    text = uiState.text,
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp, top = 24.dp)
                )
            }

            is AmbulanceUiState.MessageState -> {
                // Shown like ErrorState, but the bottom bar offers no login button here, and the
                // bottom padding falls back to 110.dp.
                body1Text(
                    text = uiState.text,
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp, top = 24.dp)
                )
            }

            else -> {}
        }
    }
}

/**
 * state is true only for ListState, as computed by the caller. It switches the warning row and the
 * call button label.
 */
@Composable
private fun AmbulanceBottomBar(
    state: Boolean,
    uiState: AmbulanceUiState,
    onCallClick: () -> Unit = {},
    onLoginClick: () -> Unit = {},
) {
    // The bottom padding adds the navigation bar inset so the buttons stay above the system bar
    // when drawing edge-to-edge.
    Column(
        modifier = Modifier
            .background(AppTheme.colors.background)
            .padding(
                top = 16.dp,
                start = 16.dp,
                end = 16.dp,
                bottom = navBarBottomPadding() + 16.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (state) {
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_warning),
                    contentDescription = ""
                )
                // Builds the warning from the localized sentence, a space, the literal 103 in bold
                // and a closing period.
                body1AnnotatedText(
                    buildAnnotatedString {
                        append(stringResource(R.string.call_ambulance_dangerous))
                        append(" ")
                        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                            append("103")
                        }
                        append('.')
                    },
                    Modifier
                        .padding(start = 16.dp)
                )
            }
        }
        // call ambulance button
        PrimaryButton(
            onClick = onCallClick,
            text = if (state)
                stringResource(R.string.call_ambulance).uppercase()
            else
                stringResource(R.string.call_ambulance_default).uppercase(),
            modifier = Modifier
                .padding(PaddingValues(top = 16.dp))
                .fillMaxWidth()
        )
        // in the error state offer the Login or Signup button
        if (uiState is AmbulanceUiState.ErrorState) {
            // Only ErrorState gets this second button, which calls onLoginClick.
            FlatTextButton(
                text = stringResource(R.string.do_login_or_signup).uppercase(),
                onClick = onLoginClick,
                modifier = Modifier
                    .padding(PaddingValues(top = 16.dp))
                    .fillMaxWidth(),
            )
        }
    }
}
