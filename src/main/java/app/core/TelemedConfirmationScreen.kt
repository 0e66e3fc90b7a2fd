/*
 * Builds a confirmation screen in Compose with a toolbar, a body listing the chosen doctor,
 * reason, urgent speciality, date and time, and a bottom bar holding an agreement checkbox, linked
 * agreement text and an action button. confirmationScreen collects three flows from the view model
 * and passes them down: uiState feeds both body and bottom bar, textState gives the agreement
 * sentence and timeState gives the list of linked items. Taps on linked titles either go back to
 * the caller through agreementClick for PDF links or open an external chooser for URL links. The
 * screen also reacts to state flags by opening a file from a uri or requesting the storage
 * permission, reporting each step back to the view model.
 */
package app.core

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.util.Locale

/**
 * Draws the checkbox row and the action button. The checkbox shows state.checkBoxChecked and only
 * reports changes through onToggle, so the caller must update state for the box to change. The
 * checked parameter is not drawn; it is only passed on to agreementClick when a PDF link is
 * tapped.
 */
@Composable
fun callConfirmationBottomBar(
    text: String,
    items: ItemList<AnnotatedItem>,
    agreementClick: (checked: Boolean, title: String, url: String) -> Unit,
    state: TelemedConfirmationState = TelemedConfirmationState(),
    onToggle: (Boolean) -> Unit = { },
    onAction: () -> Unit = {},
    checked: Boolean = true,
) {
    val itemsCount = items.size
    val urlDivider = "["
    // A period is always appended, so the text after the last placeholder ends with one even when
    // the source text has none; a source text that already ends in a period gets a second one.
    var textReplaced = "$text."
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = navBarBottomPadding()),
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .height(60.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Checkbox(
                checked = state.checkBoxChecked,
                onCheckedChange = onToggle,
                Modifier.testTag("TelemedConfirmationCheckBoxTag"),
                colors = CheckboxDefaults.colors(checkedColor = AppTheme.colors.primary)
            )
            // Each "[index]" placeholder in the text is replaced by the title of the linked item,
            // annotated with the index as tag.
            val annotatedText = buildAnnotatedString {
                // Each pass consumes the text up to and including the first "]", so the text must
                // hold at least itemsCount "[n]" placeholders; with fewer, indexOf returns -1 and
                // substring throws. Example: "Agree to [0] and [1]." with two items gives tag "0"
                // with prefix "Agree to ", then tag "1" with prefix " and ", then the rest, ".".
                repeat(itemsCount) {
                    val urlTag = textReplaced.substring(
                        textReplaced.indexOf(urlDivider) + 1,
                        textReplaced.indexOf("]")
                    )
                    val startWithoutLink = textReplaced.substring(
                        0,
                        textReplaced.indexOf(urlDivider)
                    )
                    append(startWithoutLink)
                    // The annotation tag is the placeholder's content, for example "0", which the
                    // click handler later matches against index.toString().
                    pushStringAnnotation(urlTag, "annotation")
                    withStyle(
                        style = SpanStyle(
                            color = AppTheme.colors.onSurface
                        )
                    ) {
                        // The number inside the brackets, not the loop count, picks the item, so
                        // placeholders may appear in any order; a non-numeric tag makes toInt
                        // throw NumberFormatException.
                        append(items[urlTag.toInt()].title)
                    }
                    pop()
                    // Drops everything up to and including the first "]", so the next pass finds
                    // the next placeholder and the last pass leaves only the trailing text.
                    textReplaced = textReplaced.substring(textReplaced.indexOf("]") + 1)
                }
                append(textReplaced)
            }
            // On a tap, looks for an annotation at the exact offset under each tag "0" to
            // itemsCount-1, so only placeholders numbered in that range react, and a tap outside
            // any title matches nothing.
            ClickableText(
                text = annotatedText,
                modifier = Modifier.padding(end = 16.dp),
                style = bodyLargeTextStyle,
                onClick = { clickPosition ->
                    repeat(itemsCount) { index ->
                        annotatedText.getStringAnnotations(
                            tag = index.toString(),
                            start = clickPosition,
                            end = clickPosition
                        ).firstOrNull()?.let {
                            // A null link is turned into an empty string before
                            // ChatFileUploader.getLinkType classifies it.
                            when (ChatFileUploader.getLinkType(items[index].link ?: "")) {
                                LinkType.PDF -> {
                                    // PDF links are not opened here; the caller receives the
                                    // checked flag with the item's title and link, with nulls
                                    // turned into empty strings.
                                    agreementClick(
                                        checked,
                                        items[index].title.orEmpty(),
                                        items[index].link.orEmpty()
                                    )
                                }

                                LinkType.URL -> {
                                    val webpage = Uri.parse(items[index].link)
                                    val intent = Intent(
                                        Intent.ACTION_VIEW
                                    )
                                    // The MIME type comes from the content resolver for this uri;
                                    // when it cannot resolve one, getType returns null and the
                                    // intent carries data with no type.
                                    intent.setDataAndType(webpage, context.contentResolver?.getType(webpage))
                                    intent.addFlags(
                                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                    )
                                    val intentChooser =
                                        Intent.createChooser(intent, context.getString(CommonStringRes.chooser_title))
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    context.startActivity(
                                        intentChooser
                                    )
                                }

                                LinkType.EMPTY -> {}
                            }
                        }
                    }
                },
            )
        }
        // Enabled only while the box is ticked and no load is running, so this button cannot call
        // confirm during loading.
        PrimaryButton(
            text = state.createButtonText.uppercase(),
            onClick = onAction,
            modifier = Modifier
                .padding(
                    PaddingValues(
                        start = 16.dp,
                        top = 0.dp,
                        end = 16.dp,
                        bottom = 16.dp
                    )
                )
                .fillMaxWidth(),
            enabled = state.checkBoxChecked && !state.loading
        )
    }
}

@Composable
fun confirmationContent(
    modifier: Modifier = Modifier,
    state: TelemedConfirmationState = TelemedConfirmationState(),
) {
    Box(modifier = modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top
        ) {
            // The doctor row needs both a doctor and a non-empty speciality; the null check is
            // what makes the !! reads of the same pair below hold.
            if (state.directDoctor.first != null && state.directDoctor.second != DoctorSpeciality.empty) {
                RowWithStartAvatar(
                    iconRes = IconsRes.ic_doctor_avatar_empty,
                    title = state.directDoctor.first!!.fullName,
                    subtitle = state.directDoctor.second.name,
                    avatarUrl = state.directDoctor.first!!.avatarUrl.orEmpty()
                )
            }
            if (state.reason.isNotEmpty()) {
                RowWithTextAndBottomDivider(
                    hintText = stringResource(id = StringRes.telemed_confirmation_reason),
                    titleText = state.reason
                )
            }
            // The speciality name is lowercased with the value held in second, which must be a
            // Locale because it is cast with as.
            if (state.urgentDoctor.first != DoctorSpeciality.empty) {
                val text = stringResource(
                    id = StringRes.telemed_confirmation_urgent_speciality,
                    formatArgs = *arrayOf(state.urgentDoctor.first.name.lowercase(state.urgentDoctor.second as Locale))
                )
                RowWithTextAndBottomDivider(
                    hintText = stringResource(id = StringRes.telemed_confirmation_urgent),
                    titleText = text
                )
            }
            // Date and time rows appear only for non-empty strings and show them exactly as the
            // state holds them.
            if (state.date.isNotEmpty()) {
                RowWithTextAndBottomDivider(
                    hintText = stringResource(id = StringRes.telemed_confirmation_date),
                    titleText = state.date
                )
            }
            if (state.time.isNotEmpty()) {
                RowWithTextAndBottomDivider(
                    hintText = stringResource(id = StringRes.telemed_confirmation_time),
                    titleText = state.time
                )
            }
        }
        // The spinner is drawn after the column inside the Box, so it sits on top of the rows,
        // centered.
        if (state.loading) {
            circularProgress(modifier = Modifier.align(Alignment.Center))
        }
    }
}

@Composable
fun confirmationScreen(
    viewModel: BaseCheckPushViewModel,
    modifier: Modifier = Modifier,
    onBack: () -> Unit = {},
) {
    val confirmationState by viewModel.uiState.collectAsStateWithLifecycle()
    // textState supplies the agreement sentence with its [n] placeholders and timeState the items
    // those numbers point to.
    val privacyPolicyText by viewModel.textState.collectAsStateWithLifecycle()
    val linkList by viewModel.timeState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val confirmationStore = android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    // Read on each recomposition; true when the storage write permission is already granted, and
    // passed to the bottom bar as checked.
    val shouldShowStoragePermissionVisible =
        ContextCompat.checkSelfPermission(
            context,
            confirmationStore
        ) ==
                PackageManager.PERMISSION_GRANTED
    // Only a granted result is reported, so setPushEnabled is only ever called with true; a denial
    // leaves the view model untouched.
    val stoPermLaunch =
        rememberLauncherForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { granted ->
            if (granted)
                viewModel.setPushEnabled(granted)
        }
    Scaffold(
        containerColor = AppTheme.colors.background,
        modifier = modifier,
        topBar = {
            SmallToolbar(
                title = stringResource(
                    id = StringRes.telemed_confirmation,
                ),
                onBackClick = onBack
            )
        },
        bottomBar = {
            callConfirmationBottomBar(
                text = privacyPolicyText,
                items = linkList.toItemList(),
                agreementClick = viewModel::logResult,
                state = confirmationState,
                onToggle = viewModel::setNotificationsVisible,
                onAction = viewModel::confirm,
                checked = shouldShowStoragePermissionVisible
            )
        }) { paddingValues ->
        confirmationContent(
            modifier = Modifier.padding(paddingValues),
            state = confirmationState
        )
        // The file is opened during composition whenever the state holds a non-empty uri, followed
        // by closePushCheck on the view model.
        if (confirmationState.uri != Uri.EMPTY) {
            ChatFileUploader.openFile(
                context,
                confirmationState.uri
            )
            viewModel.closePushCheck()
        }
        // When the state flags the permission prompt, the system request is launched and
        // openPushSettings is called right away, before the result arrives through the launcher
        // callback.
        if (confirmationState.externalStoragePermissionShowed) {
            stoPermLaunch.launch(confirmationStore)
            viewModel.openPushSettings()
        }
    }
}
