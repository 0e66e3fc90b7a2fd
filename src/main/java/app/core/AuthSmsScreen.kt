/*
 * Draws the step of a sign-in flow where the user types the SMS code sent to a phone number, asks
 * for a new code, and taps links in an agreement text. AuthSmsScreen collects three view model
 * flows and passes them, with view model method references, into AuthSmsContent, which lays
 * everything out in one ConstraintLayout. State flags also drive one-off actions during
 * composition: a non-empty fileUri opens the file, and requestStoragePermission launches the
 * storage permission request. Each action is followed by its callback to the view model.
 * SmsCodeInput binds the code field to uiState.smsCode and reports each edit back.
 */
package app.core

import android.Manifest
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.util.Locale

/**
 * Holds no state of its own: everything comes from uiState and the parameters. When
 * onAgreementClick is null, tapping a PDF link does nothing.
 */
@Composable
fun AuthSmsContent(
    uiState: SmsUiState,
    formattedPhone: String,
    linkText: String,
    links: ItemList<AnnotatedItem>,
    onAgreementClick: ((hasStorageAccess: Boolean, title: String, link: String) -> Unit)?,
    modifier: Modifier = Modifier,
    onSendNewCode: (String) -> Unit = {},
    onSmsInputChanged: (String) -> Unit = {},
    onFileOpened: () -> Unit = {},
    onPermissionGranted: (Boolean) -> Unit = {},
    onExternalStorageShown: () -> Unit = {}
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // Captured so the click handler can try every index tag from 0 until linksCount.
    val linksCount = links.size
    // The period becomes part of the annotated text, so "Terms" is shown as "Terms." with the
    // annotations applied to the whole string.
    val fullLinkText = "$linkText."

    val context = LocalContext.current
    ConstraintLayout(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.current.background)
            .testTag("AuthSmsScreen")
    ) {

        val (
            title,
            subTitle,
            smsInput,
            smsProgress,
            sendSmsButton,
            sendNewSms,
            agreementText,
            loader
        ) = createRefs()

        // True only while timerState is SmsSendAfterState. It switches between the resend button
        // and the countdown text, which have opposite visibility.
        val isSmsSentCallLater = uiState.timerState is BaseFavoriteDoctorsViewModel.ViewState.SmsSendAfterState
        // remember keeps one FocusRequester across recompositions, so both effects below focus the
        // same field it is attached to.
        val smsCodeFocusRequester = remember { FocusRequester() }

        val annotatedLinkString: AnnotatedString = LinkAnnotator.annotate(
            fullLinkText,
            links
        )

        // Only a granted result is forwarded. A denial calls nothing, so onPermissionGranted only
        // ever receives true.
        val permissionLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) {
                onPermissionGranted.invoke(true)
            }
        }

        h2Text(
            text = stringResource(id = AuthStringResources.enter_code_title),
            modifier = Modifier
                .constrainAs(title) {
                    top.linkTo(parent.top, 10.dp)
                    start.linkTo(parent.start, 16.dp)
                    end.linkTo(parent.end, 16.dp)
                    width = Dimension.fillToConstraints
                }
        )

        body1Text(
            text = stringResource(
                id = AuthStringResources.enter_code_subtitle,
                formattedPhone
            ),
            modifier = Modifier
                .constrainAs(subTitle) {
                    top.linkTo(title.bottom, 10.dp)
                    start.linkTo(parent.start, 16.dp)
                    end.linkTo(parent.end, 16.dp)
                    width = Dimension.fillToConstraints
                }
        )

        // Width is fixed at 90.dp with no end constraint, which leaves room for the progress
        // indicator placed to its right.
        SmsCodeInput(uiState = uiState,
            onSmsInputChanged = onSmsInputChanged,
            modifier = Modifier
                .constrainAs(smsInput) {
                    top.linkTo(subTitle.bottom, 18.dp)
                    start.linkTo(parent.start, 16.dp)
                    width = Dimension.value(90.dp)
                }
                .focusRequester(smsCodeFocusRequester)
        )

        // Visibility.Gone removes the indicator from layout while isProgressVisible is false.
        circularProgress(
            modifier = Modifier
                .constrainAs(smsProgress) {
                    top.linkTo(smsInput.top)
                    bottom.linkTo(smsInput.bottom, 2.dp)
                    start.linkTo(smsInput.end, 16.dp)
                    visibility =
                        if (uiState.isProgressVisible) Visibility.Visible else Visibility.Gone
                },
            size = 16.dp,
            color = AppColors.current.primary
        )

        // Locale.ROOT makes the uppercasing independent of the device locale. The click passes
        // formattedPhone to onSendNewCode.
        OutlinedAppButton(
            text = stringResource(
                id = AuthStringResources.send_new_code
            ).uppercase(Locale.ROOT),
            onClick = { onSendNewCode.invoke(formattedPhone) },
            modifier = Modifier
                .constrainAs(sendSmsButton) {
                    top.linkTo(smsInput.bottom, 24.dp)
                    start.linkTo(parent.start, 16.dp)
                    end.linkTo(parent.end, 16.dp)
                    width = Dimension.fillToConstraints
                    visibility =
                        if (!isSmsSentCallLater) Visibility.Visible else Visibility.Gone
                },
            border = BorderStroke(
                1.dp,
                AppColors.current.border
            )
        )

        // The safe cast yields the countdown text only in the SmsSendAfterState case. Otherwise
        // the text is empty and the element is Gone anyway.
        body1Text(
            text = ((uiState.timerState as? BaseFavoriteDoctorsViewModel.ViewState.SmsSendAfterState)?.nextSmsSendAfterText ?: ""),
            modifier = Modifier
                .constrainAs(sendNewSms) {
                    top.linkTo(smsInput.bottom, 41.dp)
                    start.linkTo(parent.start, 16.dp)
                    end.linkTo(parent.end, 16.dp)
                    width = Dimension.fillToConstraints
                    visibility =
                        if (isSmsSentCallLater) Visibility.Visible else Visibility.Gone
                },
            color = AppColors.current.secondaryText
        )

        // Link annotations are tagged with the index of their link.
        ClickableText(
            text = annotatedLinkString,
            modifier = Modifier
                .constrainAs(agreementText) {
                    // Anchored to the parent top rather than to the views above it, so swapping
                    // the button for the countdown does not move the agreement text.
                    top.linkTo(parent.top, 254.dp)
                    start.linkTo(parent.start, 16.dp)
                    end.linkTo(parent.end, 16.dp)
                    width = Dimension.fillToConstraints
                },
            style = bodyLargeTextStyle,
            onClick = { offset: Int ->
                if (offset in 0 until annotatedLinkString.length) {
                    // Each index is tried as a tag. A tap inside the span tagged "2" matches only
                    // at index 2, which then selects links[2]. If spans overlapped, every matching
                    // index would be handled.
                    for (index in 0 until linksCount) {
                        annotatedLinkString.getStringAnnotations(
                            tag = index.toString(),
                            start = offset,
                            end = offset
                        ).firstOrNull()
                            ?.let {
                                val annotatedItem = links[index]
                                // A null link is classified as an empty string instead of being
                                // passed as null.
                                val safeUrl = annotatedItem.link ?: ""
                                when (ChatFileUploader.getLinkType(safeUrl)) {
                                    LinkType.PDF -> {
                                        if (onAgreementClick != null) {
                                            // Write permission is checked at click time and passed
                                            // to the callback, which decides whether to open the
                                            // PDF or ask for access.
                                            val hasStorageAccess = PermissionUtils.hasPermission(
                                                context,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                                            )
                                            onAgreementClick.invoke(
                                                hasStorageAccess,
                                                annotatedItem.title ?: "",
                                                annotatedItem.link ?: ""
                                            )
                                        }
                                    }

                                    LinkType.URL -> {
                                        // The URL branch builds an ACTION_VIEW intent with the raw
                                        // link as its data.
                                        val uri = Uri.parse(annotatedItem.link)
                                        val intent = Intent(
                                            Intent.ACTION_VIEW
                                        ).apply {
                                            // The content resolver supplies the MIME type; it can
                                            // be null when the resolver does not know the URI.
                                            setDataAndType(uri, context.contentResolver?.getType(uri))
                                            flags =
                                                Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                        }
                                        // The chooser lets the user pick the handling app.
                                        // FLAG_ACTIVITY_NEW_TASK is added because startActivity
                                        // from a context that is not an Activity requires it.
                                        context.startActivity(
                                            Intent.createChooser(
                                                intent,
                                                context.getString(CommonStrings.chooser_title)
                                            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        )
                                    }

                                    // Links classified as EMPTY are ignored on purpose.
                                    LinkType.EMPTY -> {

                                    }
                                }
                            }
                    }
                }
            }
        )

        // A full-screen loader centred in the parent, collapsed whenever isLoading is false.
        circularProgress(
            modifier = Modifier
                .constrainAs(loader) {
                    centerTo(parent)
                    visibility =
                        if (uiState.isLoading) Visibility.Visible else Visibility.Gone
                }
        )

        // Keyed on Unit, so it runs once when the content enters composition. Focus is requested
        // only after the next frame, once the focusRequester modifier above is in place.
        LaunchedEffect(Unit) {
            waitForNextFrame()
            smsCodeFocusRequester.requestFocus()
        }

        // Re-runs for every new receivedCode value and refocuses the field for non-empty codes; an
        // empty code does nothing.
        LaunchedEffect(uiState.receivedCode) {
            if (uiState.receivedCode.isNotEmpty()) {
                smsCodeFocusRequester.requestFocus()
            }
        }

        // This runs in composition, not in an effect, so it repeats on every recomposition until
        // fileUri returns to Uri.EMPTY. onFileOpened is called right after each open.
        if (Uri.EMPTY != uiState.fileUri) {
            ChatFileUploader.openFile(context, uiState.fileUri)
            onFileOpened.invoke()
        }

        // Same pattern: the request is relaunched on each recomposition while the flag stays true,
        // and onExternalStorageShown follows each launch.
        if (uiState.requestStoragePermission) {
            permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            onExternalStorageShown.invoke()
        }
    }

    // Runs once at first composition and shows the keyboard if a controller exists; a null
    // controller skips it.
    LaunchedEffect(Unit) {
        keyboardController?.show()
    }
}

@Composable
fun AuthSmsScreen(onBackPressed: () -> Unit, viewModel: BaseFavoriteDoctorsViewModel, formattedPhone: String) {
    // Collection pauses while the lifecycle is below STARTED, so hidden screens do not process
    // updates.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val linkText by viewModel.linkText.collectAsStateWithLifecycle()
    val links by viewModel.links.collectAsStateWithLifecycle()

    val backgroundColor = AppColors.current.background
    Scaffold(
        topBar = {
            TopBar(
                onBack = onBackPressed,
                backButtonTint = ColorFilter.tint(AppColors.current.primary)
            )
        },
        containerColor = (backgroundColor),
    ) { paddingValues ->
        val paddingModifier = Modifier.padding(paddingValues)
        // Scaffold padding goes in through the modifier so content starts below the top bar. The
        // links are rebuilt with toItemList on every recomposition.
        AuthSmsContent(
            uiState = uiState,
            formattedPhone = formattedPhone,
            onSendNewCode = viewModel::sendNewCode,
            onSmsInputChanged = viewModel::onSmsInputChanged,
            onAgreementClick = viewModel::onAgreementClicked,
            modifier = paddingModifier,
            onFileOpened = viewModel::onFileOpened,
            onPermissionGranted = viewModel::onPermissionGranted,
            onExternalStorageShown = viewModel::onExternalStoragePermissionShowed,
            linkText = linkText,
            links = links.toItemList()
        )
    }
}

/**
 * The field only shows uiState.smsCode, so an edit appears only once the view model puts it back
 * into state. The phone keyboard, Done action and disabled autocorrect suit numeric code entry,
 * and isInputEnabled can lock the field.
 */
@Composable
fun SmsCodeInput(
    uiState: SmsUiState,
    onSmsInputChanged: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    appTextField(
        text = uiState.smsCode,
        modifier = modifier
            .testTag("SmcCodeInputField"),
        style = bodyLargeTextStyle,
        onValueChange = onSmsInputChanged,
        isEnabled = uiState.isInputEnabled,
        fieldStyle = InputFieldStyle.Default,
        keyboardOptions = KeyboardOptions.Default.copy(
            autoCorrectEnabled = false,
            keyboardType = KeyboardType.Phone,
            imeAction = ImeAction.Done
        ),
        contentPaddings = PaddingValues(top = 18.dp)
    )
}
