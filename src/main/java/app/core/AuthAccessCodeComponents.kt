/*
 * Builds a Compose screen where the user enters an access code: an image, a title, a code field, a
 * note, and apply and tariffs buttons, all laid out by constraints inside a vertical scroll.
 * AuthAccessCodeScreen collects three state flows from the presenter. One Boolean shows a loader,
 * another switches between an information view and the code form, and a string carries the code
 * itself. Presenter methods are passed down as callbacks, so AuthAccessCodeContent and
 * CodeInputField hold no code state and only report edits and clicks upward. Focus on the field
 * drives two things: the divider colour, through a shared interaction source, and a scroll request
 * that brings the tariffs button into view.
 */
package app.core

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Scrolls the requester's target into view once the input gains focus.
private fun requestFocusBringIntoView(
    scope: CoroutineScope,
    bringIntoViewRequester: BringIntoViewRequester,
    focusState: FocusState
) {
    // Only a gain of focus triggers the scroll; losing focus fires the same event but does nothing
    // here. bringIntoView is a suspend call, so it runs in the supplied scope rather than inside
    // the focus callback.
    if (focusState.isFocused) {
        scope.launch {
            bringIntoViewRequester.bringIntoView()
        }
    }
}

/**
 * Runs on the Done IME action; clearing focus ends input on the field, and the focused flag
 * collected from the shared interaction source turns false, so the divider goes back to its
 * unfocused colour.
 */
private fun clearFocusOnDone(
    focusManager: FocusManager,
    keyboardActionScope: KeyboardActionScope
) {
    focusManager.clearFocus()
}

/**
 * No-op functions serve as default callbacks, so AuthAccessCodeContent can be called with only a
 * code; the same two no-ops back several parameters.
 */
private fun ignoreFirstClick() = Unit

private fun ignoreSecondClick() = Unit

/**
 * Default text-change handler that discards the typed value.
 */
private fun ignoreText(value: String) = Unit

@Composable
internal fun AuthAccessCodeContent(
    code: String,
    onApply: () -> Unit = ::ignoreFirstClick,
    onTariffs: () -> Unit = ::ignoreSecondClick,
    onInfoClick: () -> Unit = ::ignoreFirstClick,
    onClearClick: () -> Unit = ::ignoreSecondClick,
    onCodeChange: (String) -> Unit = ::ignoreText,
    padding: PaddingValues = PaddingValues(0.dp),
) {
    // The layout itself scrolls vertically, so content that no longer fits, for example once the
    // IME padding shrinks the space, can still be reached.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(padding)
            .verticalScroll(rememberScrollState())
    ) {
        // One reference per child; the constrainAs blocks below link each to its neighbours,
        // forming a vertical chain image, title, field, note, apply, tariffs.
        val (imgBody, lblTitle, lblCode, lblNote, btnApply, btnTariffs) = createRefs()
        // Remembered across recompositions and handed to the text field, so the focused flag
        // collected here follows the field's real focus.
        val interactionSource = remember { MutableInteractionSource() }
        val interactedCode by interactionSource.collectIsFocusedAsState()
        val scope = rememberCoroutineScope()
        val focusManager = LocalFocusManager.current
        // This requester is attached to the tariffs button at the bottom, so focusing the code
        // field scrolls toward the end of the form.
        val bringIntoViewRequester = BringIntoViewRequester()

        Image(
            painter = painterResource(PolicyDrawables.ic_policy_auth),
            contentDescription = "image",
            modifier = Modifier.constrainAs(imgBody) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                // 48 dp gaps above and below the image; linking both start and end to the parent
                // centres it horizontally.
                top.linkTo(parent.top, 48.dp)
                bottom.linkTo(lblTitle.top, 48.dp)
            })

        h2Text(
            text = stringResource(AuthStringResources.access_code_title),
            modifier = Modifier.constrainAs(lblTitle) {
                top.linkTo(imgBody.bottom)
                bottom.linkTo(lblCode.top, 8.dp)
                start.linkTo(parent.start, 16.dp)
                end.linkTo(parent.end, 16.dp)
            },
            textAlign = TextAlign.Center
        )

        // Gets the shared interaction source, scope, requester and focus manager so focus and IME
        // events inside the field reach the layout's scroll and divider state.
        CodeInputField(
            text = code,
            focused = interactedCode,
            onValueChange = onCodeChange,
            onInfoClick = onInfoClick,
            onClearClick = onClearClick,
            interactionSource = interactionSource,
            bringIntoViewRequester = bringIntoViewRequester,
            scope = scope,
            focusManager = focusManager,
            modifier = Modifier.constrainAs(lblCode) {
                top.linkTo(lblTitle.bottom)
                bottom.linkTo(lblNote.top, 8.dp)
                start.linkTo(parent.start, 16.dp)
                end.linkTo(parent.end, 8.dp)

                // fillToConstraints makes the field exactly as wide as the space between its 16 dp
                // start and 8 dp end margins instead of its measured width.
                width = Dimension.fillToConstraints
            }
        )

        captionText(
            text = stringResource(AuthStringResources.note_code),
            modifier = Modifier.constrainAs(lblNote) {
                top.linkTo(lblCode.bottom, 8.dp)
                bottom.linkTo(btnApply.top, 16.dp)
                start.linkTo(parent.start, 16.dp)
                end.linkTo(parent.end, 16.dp)

                width = Dimension.fillToConstraints
            })

        // Enabled only while the code is non-empty; a single character, even a space, enables it.
        BuduButton(
            text = stringResource(AuthStringResources.apply).uppercase(),
            modifier = Modifier.constrainAs(btnApply) {
                top.linkTo(lblNote.bottom)
                bottom.linkTo(btnTariffs.top)
                start.linkTo(parent.start, 16.dp)
                end.linkTo(parent.end, 16.dp)

                width = Dimension.fillToConstraints
            },
            contentColor = AppTheme.colors.accent,
            enabled = code.isNotEmpty(),
            onClick = onApply
        )

        BuduTextButton(
            text = stringResource(AuthStringResources.see_tariffs).uppercase(),
            modifier = Modifier
                .constrainAs(btnTariffs) {
                    top.linkTo(btnApply.bottom, 16.dp)
                    start.linkTo(parent.start, 16.dp)
                    end.linkTo(parent.end, 16.dp)

                    width = Dimension.fillToConstraints
                }
                .bringIntoViewRequester(bringIntoViewRequester),
            onClick = onTariffs,
            textColor = AppTheme.colors.accent,
            contentColor = AppTheme.colors.accent,
        )

    }
}

@Composable
internal fun AuthAccessCodeScreen(
    infoButtonClicked: () -> Unit,
    viewModel: BaseFlowPresenter2<Boolean>
) {
    // observeState drives the loader, footerState holds the current code, and headerState picks
    // information mode or the code form; collection is lifecycle-aware and pauses below the
    // STARTED state.
    val codeScreenState by viewModel.observeState.collectAsStateWithLifecycle()
    val code by viewModel.footerState.collectAsStateWithLifecycle()
    val headerState by viewModel.headerState.collectAsStateWithLifecycle()

    // Back and the toolbar controls share one rule: when headerState is true the presenter's
    // onStop is called, otherwise onDestroy.
    fun onBackOrCloseClicked() {
        if (headerState) {
            viewModel.onStop()
        } else {
            viewModel.onDestroy()
        }
    }

    // Enabled unconditionally, so while this screen is composed every system back press goes
    // through onBackOrCloseClicked.
    BackHandler(true, ::onBackOrCloseClicked)

    Scaffold(
        modifier = Modifier
            .testTag("AccessCodeScreen")
            .imePadding(),
        topBar = {
            SmallToolbarContent(
                modifier = Modifier.fillMaxWidth(),
                onNavigationClick = if (headerState) {
                    // The navigation icon exists only in information mode; in form mode the close
                    // action below is shown instead, so each headerState value shows exactly one
                    // of the two controls.
                    viewModel::onStop
                } else null,
                actions = {
                    if (!headerState) {
                        IconButton(
                            onClick = viewModel::onDestroy,
                            modifier = Modifier
                                .size(56.dp)
                                .testTag("AuthAccessCodeScreenClose"),
                            content = IconHolders.closeIcon(),
                        )
                    }
                },
                colorFilter = ColorFilter.tint(AppTheme.colors.accent),
            )
        },
        bottomBar = {
            if (headerState) {
                // The support chat button appears only in information mode and calls onRetry.
                BuduButton(
                    text = stringResource(CommonStrings.support_chat).uppercase(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp)
                        .navigationBarsPadding(),
                    contentColor = AppTheme.colors.accent,
                    onClick = viewModel::onRetry
                )
            }
        },
        containerColor = AppTheme.colors.background
    ) {
        // Order matters: a true observeState shows the loader even when headerState is also true.
        // For example, observeState false and headerState true gives the information screen, and
        // only both false gives the form.
        when {
            codeScreenState -> loader()
            headerState -> {
                AccessCodeInformationScreen(padding = it)
            }

            else -> {
                // Form events map to presenter methods: apply to onResume, tariffs to onClose,
                // clear to onPause, and edits to onQueryChanged. The info click goes to the
                // caller's callback instead.
                AuthAccessCodeContent(
                    code = code,
                    onApply = viewModel::onResume,
                    onTariffs = viewModel::onClose,
                    onInfoClick = infoButtonClicked,
                    onClearClick = viewModel::onPause,
                    onCodeChange = viewModel::onQueryChanged,
                    padding = it
                )
            }
        }
    }
}

@Composable
@OptIn(ExperimentalFoundationApi::class)
internal fun CodeInputField(
    text: String,
    focused: Boolean,
    interactionSource: MutableInteractionSource,
    onValueChange: (String) -> Unit,
    onInfoClick: () -> Unit,
    onClearClick: () -> Unit,
    bringIntoViewRequester: BringIntoViewRequester,
    scope: CoroutineScope,
    focusManager: FocusManager,
    modifier: Modifier = Modifier,
) {
    // The field row sits above a full-width divider that acts as the field's underline.
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text field all row width left after the clear and info icons
            // take their natural size.
            buduTextField(
                text = text,
                contentPadding = PaddingValues(
                    start = 0.dp,
                    top = 2.dp,
                    end = 0.dp,
                    bottom = 10.dp
                ),
                modifier = Modifier
                    .weight(1f)
                    .onFocusEvent {
                        // Every focus change is forwarded; requestFocusBringIntoView ignores the
                        // ones where focus is lost.
                        requestFocusBringIntoView(
                            scope,
                            bringIntoViewRequester,
                            it
                        )
                    },
                onValueChange = onValueChange,
                singleLine = true,
                textStyle = AppTypography.bodyLarge,
                placeholderId = IconHolders.codePlaceholder(),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { clearFocusOnDone(focusManager, this) }),
                interactionSource = interactionSource,
                indicatorThickness = 0.dp
            )

            // The clear icon shows only while there is text. Tapping it calls onClearClick, and
            // the field empties only if that leads to a new, empty code being passed back in.
            if (text.isNotEmpty())
                Image(
                    painter = painterResource(DrawableIds.ic_clear_text_24dp),
                    contentDescription = "clear",
                    modifier = Modifier
                        .clickableWithRipple(onClick = onClearClick)
                        .padding(end = 10.dp)
                )

            // The info icon is always shown, whatever the text.
            Image(
                painter = painterResource(DrawableIds.ic_question),
                contentDescription = "info",
                modifier = Modifier
                    .clickableWithRipple(onClick = onInfoClick)

            )
        }

        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            color = if (focused) {
                AppTheme.colors.focusedDivider
            } else {
                AppTheme.colors.divider
            }
        )
    }
}
