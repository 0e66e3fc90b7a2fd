/*
 * Shows a screen for writing a note about a chosen emotion. AddNoteScreen collects the presenter's
 * screenState and, only while that state is non-null, passes it to AddNoteContent. AddNoteContent
 * draws the emotion's icon and label, guidance text and a text field. Each edit goes back through
 * setNote with its first character uppercased, and the field then shows whatever note the next
 * state carries. The Ready button passes the current note to edit.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.util.Locale

/**
 * Hosts the note editor with a toolbar whose back click calls onBack and a bottom Ready button
 * whose label is uppercased.
 */
@Composable
fun AddNoteScreen(
    viewModel: BaseFeaturePresenter<UserEmotion?>,
    modifier: Modifier = Modifier,
    onBack: () -> Unit = {}
) {
    // Read once here so that both the bottom button and the text field's Done action can dismiss
    // the keyboard.
    val focusManager = LocalFocusManager.current

    // Collection pauses while the lifecycle is below started. While the value is null the body
    // stays empty, but both bars are still shown.
    val uiState by viewModel.screenState.collectAsStateWithLifecycle()

    val colors = AppThemeColors.current

    // The bottom button's onClick clears focus before edit, so the keyboard is dismissed
    // first. The note it passes is null while the state is still null.
    Scaffold(
        modifier = modifier,
        topBar = {
            SmallToolbar(
                title = stringResource(Res.string.add_note_title),
                onBackClick = onBack
            )
        },
        bottomBar = {
            FilledButton(
                text = stringResource(Res.string.ready).uppercase(),
                onClick = {
                    focusManager.clearFocus()
                    viewModel.edit(uiState?.note)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 16.dp,
                        end = 16.dp,
                        bottom = 16.dp + navBarBottomPadding()
                    )
            )
        },
        containerColor = colors.background
    ) { innerPadding ->
        uiState?.let {
            // setNote is passed as a method reference, so the field's text changes only when the
            // presenter emits a new state.
            AddNoteContent(
                userEmotion = it,
                focusManager = focusManager,
                onNoteChanged = viewModel::setNote,
                contentPadding = innerPadding
            )
        }
    }
}

/**
 * Holds no state of its own: it renders the note in userEmotion and reports edits through
 * onNoteChanged. With a null focusManager, Done leaves focus unchanged.
 */
@Composable
fun AddNoteContent(
    userEmotion: UserEmotion,
    modifier: Modifier = Modifier,
    focusManager: FocusManager? = null,
    onNoteChanged: (String) -> Unit = {},
    contentPadding: PaddingValues = PaddingValues()
) {
    // Padding comes after verticalScroll, so the Scaffold insets scroll with the content instead
    // of staying fixed as margins.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(contentPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The emotion's label also serves as the icon's accessibility description.
        Image(
            painter = painterResource(userEmotion.emotion.iconRes),
            contentDescription = stringResource(userEmotion.emotion.labelRes),
            modifier = Modifier
                .padding(top = 4.dp)
                .size(50.dp)
                .align(Alignment.CenterHorizontally),
        )
        TitleText(
            text = stringResource(userEmotion.emotion.labelRes),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 4.dp,
                    end = 16.dp
                ),
            textAlign = TextAlign.Center
        )
        // Uses the theme's secondary text color, read directly from AppThemeColors rather than the
        // colors value held by the screen.
        Body2Text(
            stringResource(Res.string.add_note_desc_main),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 30.dp,
                    end = 16.dp
                ),
            color = AppThemeColors.current.textSecondary
        )
        // The four guidance bullets use the small bullet size and have 12 dp gaps between them.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            BulletItem(Modifier.fillMaxWidth(), size = BulletSize.S, text = stringResource(Res.string.add_note_desc_1))
            BulletItem(Modifier.fillMaxWidth(), size = BulletSize.S, text = stringResource(Res.string.add_note_desc_2))
            BulletItem(Modifier.fillMaxWidth(), size = BulletSize.S, text = stringResource(Res.string.add_note_desc_3))
            BulletItem(Modifier.fillMaxWidth(), size = BulletSize.S, text = stringResource(Res.string.add_note_desc_4))
        }

        // A null note is shown as an empty string, so the placeholder appears. For the input "calm
        // today" the callback receives "Calm today", and an empty string passes through unchanged.
        AppTextField(
            value = userEmotion.note.orEmpty(),
            // The first letter of the note is always capitalized
            onValueChange = { value -> onNoteChanged(value.replaceFirstChar { it.toString().uppercase(Locale.ROOT) }) },
            textStyle = AppTypography.bodyLarge,
            placeholder = { Body2Text(stringResource(Res.string.add_note_hint)) },
            keyboardOptions = KeyboardOptions.Default.copy(
                autoCorrectEnabled = true,
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(onDone = { focusManager?.clearFocus() }),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        )

    }
}
