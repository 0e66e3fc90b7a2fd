/*
 * Builds a phone-number entry screen in Jetpack Compose. AuthNumberScreen collects the presenter's
 * state flows with lifecycle awareness and passes the values, along with presenter method
 * references as callbacks, into the stateless AuthNumberContent. AuthNumberContent uses a
 * ConstraintLayout to place a toolbar, a title and subtitle, a read-only code prefix with a flag,
 * the phone field with a clear icon, a send button, and a labelled button pinned to the bottom.
 * Typed text lives in local TextFieldValue state and is reported to onCountryCodeChange on every
 * edit. The field is filled from phoneNumber once, after the first composition, and focus is
 * requested at the same time.
 */
package app.core

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.request.ImageRequest

@Composable
fun AuthNumberScreen(viewModel: BaseChatPresenter) {

    // Each collectAsStateWithLifecycle call collects only while the lifecycle is at least STARTED
    // and recomposes on every emission. The local names are paired with parameters by the argument
    // list below, not by their names. For example, loadingState drives showTitle and errorState
    // drives the send button's loading flag.
    val viewState by
        viewModel.state.collectAsStateWithLifecycle()
    val loadingState by viewModel.loading.collectAsStateWithLifecycle()
    val errorState by viewModel.onPermissionDenied().collectAsStateWithLifecycle()
    val timerState by viewModel.onViewReady().collectAsStateWithLifecycle()
    val phoneState by viewModel.onDetach().collectAsStateWithLifecycle()
    val isEsiaAvailableState by viewModel.onCameraClicked().collectAsStateWithLifecycle()
    val isLoadingBeforeSendState by viewModel.onAttach().collectAsStateWithLifecycle()
    val isRussianNumber by viewModel.events.collectAsStateWithLifecycle()
    val isEnabled by viewModel.onPermissionGranted().collectAsStateWithLifecycle()
    val countryState by viewModel.error.collectAsStateWithLifecycle()

    // This is null if countryState or its flagUrls is null, or if bestFor returns null. bestFor
    // receives the display density, for example 2.0 on a 2x screen.
    val flagUrl = countryState
        ?.flagUrls
        ?.bestFor(LocalContext.current.resources.displayMetrics.density)

    val navigation by viewModel.navigation.collectAsStateWithLifecycle()

    // Because the remember call is keyed on phoneState, a new MaskedTextTransformation is built
    // only when phoneState changes, and the same instance is reused on other recompositions.
    val phoneTransform = remember(phoneState) {
        MaskedTextTransformation(phoneState)
    }

    // While this screen is in composition, the system back gesture always goes to onBackPressed.
    // The toolbar back arrow goes to the same presenter method through onBackClick.
    BackHandler(enabled = true) { viewModel.onBackPressed() }


    // onCountryCodeChange is wired to onPhoneChanged, so both the prefix field and the phone field
    // report through that one presenter method.
    AuthNumberContent(
        showBackButton = viewState,
        showTitle = loadingState,
        showSubtitle = errorState,
        phoneNumber = timerState,
        phoneText = phoneState,
        isSendLoading = isLoadingBeforeSendState,
        showClearButton = isRussianNumber,
        isError = isEnabled,
        flagUrl = flagUrl,
        phoneCode = navigation,
        phoneTransform = phoneTransform,
        isRussia = isEsiaAvailableState,
        onBackClick = viewModel::onBackPressed,
        onToolbarClick = viewModel::onCloseClick,
        onCountryCodeChange = viewModel::onPhoneChanged,
        onCountryClick = viewModel::onCountryClicked,
        onClearPhone = viewModel::onClearPhoneNumber,
        onSendSmsClick = viewModel::onSendSmsClicked,
        onEsiaClick = viewModel::onEsiaClicked
    )
}


/**
 * The callbacks default to no-op lambdas, so callers may leave any of them out. The only internal
 * state is the field value and the focus requester.
 */
@Composable
fun AuthNumberContent(
    showBackButton: Boolean,
    showTitle: Boolean,
    showSubtitle: Boolean,
    phoneNumber: String,
    phoneText: String,
    isSendLoading: Boolean,
    showClearButton: Boolean,
    isError: Boolean,
    flagUrl: String?,
    phoneCode: String,
    phoneTransform: MaskedTextTransformation,
    isRussia: Boolean = true,
    onBackClick: () -> Unit = {},
    onToolbarClick: () -> Unit = {},
    onCountryCodeChange: (String) -> Unit = {},
    onCountryClick: () -> Unit = {},
    onClearPhone: () -> Unit = {},
    onSendSmsClick: () -> Unit = {},
    onEsiaClick: () -> Unit = {}
) {
    ConstraintLayout(
        modifier = Modifier
            .background(AppTheme.colors.background)
            .fillMaxSize()
            .testTag("AuthNumberScreen")
            .imePadding()
    ) {
        // The requester must already be attached through the focusRequester modifier before
        // requestFocus is called. That is why the request is made in LaunchedEffect, which runs
        // after composition is committed, and not during composition.
        val focusRequester = remember { FocusRequester() }
        val phoneCodePrefix = stringResource(AuthStringResources.phone_code_prefix_template, phoneCode)
        // This remember call has no key, so the state survives recomposition and later changes to
        // phoneNumber do not rewrite it. Only the effect at the end of this function and the clear
        // icon replace it.
        var phoneValue by remember { mutableStateOf(TextFieldValue(phoneNumber)) }

        // createRefs returns the ten references used here, and each one is bound to exactly one
        // composable through constrainAs.
        val (
            toolbar, title, subtitle, phoneField, codePrefix,
            sendButton, clear, russiaButton, youAre, countryButton
        ) = createRefs()

        // When showBackButton is false, onNavigationClick gets null instead of onBackClick. The
        // close action is added only when showTitle is true.
        SmallToolbarContent(
            modifier = Modifier
                .constrainAs(toolbar) {
                    top.linkTo(parent.top)
                },
            onNavigationClick = if (showBackButton) onBackClick else null,
            actions = {
                if (showTitle) {
                    IconButton(onClick = onToolbarClick) {
                        Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                    }
                }
            },
            colorFilter = ColorFilter.tint(AppTheme.colors.accent)
        )

        JetTitleText(
            text = stringResource(CommonStrings.login_or_signup),
            modifier = Modifier
                .constrainAs(title) {
                    top.linkTo(parent.top, 16.dp)
                }
        )

        JetSubtitleText(
            text = stringResource(AuthStringResources.enter_phone_subtitle),
            modifier = Modifier
                .constrainAs(subtitle) {
                    top.linkTo(title.bottom, 4.dp)
                }
        )

        Box(
            modifier = Modifier
                .constrainAs(codePrefix) {
                    top.linkTo(subtitle.bottom)
                    start.linkTo(parent.start)
                },
            contentAlignment = Alignment.CenterStart
        ) {
            // readOnly stops the keyboard from editing the prefix. Taps on it are caught by the
            // transparent overlay box declared below.
            TextField(
                value = phoneCodePrefix,
                modifier = Modifier
                    .width(70.dp),
                onValueChange = onCountryCodeChange,
                readOnly = true,
                textStyle = AppFonts.bodyLarge,
                singleLine = true
            )

            // When isRussia is true, the flag comes from a bundled drawable. Otherwise Coil loads
            // flagUrl, which may be null.
            if (isRussia) {
                Image(
                    painter = painterResource(PolicyDrawables.ic_russian_flag_emoji),
                    contentDescription = "russianFlag",
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp)
                )
            } else {
                AsyncImage(
                    ImageRequest.Builder(LocalContext.current)
                        .data(flagUrl)
                        .build(),
                    null,
                    Modifier
                        .width(24.dp)
                        .height(24.dp),
                    contentScale = ContentScale.FillBounds
                )
            }
        }

        // Transparent area over the code prefix that opens the country picker
        Box(modifier = Modifier
            .constrainAs(countryButton) {
                // Linking all four edges to codePrefix with fillToConstraints makes this box
                // exactly cover the prefix. Because it is declared later, it is drawn on top and
                // receives taps first. indication = null removes the ripple.
                linkTo(codePrefix.start, codePrefix.top, codePrefix.end, codePrefix.bottom)
                width = Dimension.fillToConstraints
                height = Dimension.fillToConstraints
            }
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { onCountryClick() }

        )
        JetTextField(
            modifier = Modifier
                .constrainAs(phoneField) {
                    top.linkTo(subtitle.bottom)
                    // The field starts where the prefix ends, and both are linked to the bottom of
                    // the subtitle.
                    start.linkTo(codePrefix.end)
                }
                .focusRequester(focusRequester)
                .testTag("PhoneNumberTextField"),
            value = phoneValue,
            onValueChange = { newValue ->
                phoneValue = newValue
                onCountryCodeChange(newValue.text)
            },
            singleLine = true,
            textStyle = AppFonts.bodyLarge,
            contentPadding = PaddingValues(start = 0.dp, top = 10.dp, end = 20.dp, bottom = 10.dp),
            isError = isError,
            keyboardOptions = KeyboardOptions(
                autoCorrectEnabled = false,
                keyboardType = KeyboardType.Phone,
                imeAction = ImeAction.Done
            ),
            visualTransformation = when {
                // The mask is applied only when phoneText is non-empty, and phoneText is the same
                // value the transformation was built from. When phoneText is "",
                // VisualTransformation.None shows the raw input.
                phoneText.isNotEmpty() -> {
                    phoneTransform
                }

                else -> {
                    VisualTransformation.None
                }
            }
        )

        // The icon is centered vertically on the field and aligned to its end edge, inside the
        // field's 20 dp end padding.
        if (showClearButton) {
            Image(
                painter = painterResource(PolicyDrawables.ic_clear_text),
                contentDescription = "Clear input",
                modifier = Modifier
                    .constrainAs(clear) {
                        centerVerticallyTo(phoneField)
                        end.linkTo(phoneField.end)
                    }
                    .size(14.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // The local value has to be reset here because phoneValue is not refreshed
                        // from phoneNumber. Without this line, the field on screen would keep its
                        // old text after onClearPhone.
                        phoneValue = TextFieldValue("")
                        onClearPhone()
                    }
            )
        }

        JetButton(
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(sendButton) {
                    // The send button's loading state comes from showSubtitle, not from
                    // isSendLoading.
                    top.linkTo(phoneField.bottom)
                },
            text = stringResource(AuthStringResources.send_sms).uppercase(),
            onClick = onSendSmsClick,
            loading = showSubtitle,
            containerColor = AppTheme.colors.accent
        )

        JetLabelText(
            modifier = Modifier
                .constrainAs(youAre) {
                    // The label sits 16 dp above the bottom button. Both are anchored to the
                    // bottom, so imePadding lifts them above the keyboard.
                    bottom.linkTo(russiaButton.top, 16.dp)
                },
            text = stringResource(AuthStringResources.esia_auth_title)
        )

        // While isSendLoading is true, the button is disabled and shows a spinner in place of its
        // title.
        Button(
            onClick = onEsiaClick,
            modifier = Modifier
                .constrainAs(russiaButton) {
                    bottom.linkTo(parent.bottom, 16.dp)
                }
                .height(56.dp),
            border = BorderStroke(1.dp, AppTheme.colors.stroke),
            enabled = !isSendLoading,
            colors = ButtonDefaults.buttonColors(
                containerColor = AppTheme.colors.background
            ),
            shape = RoundedCornerShape(12.dp),
            elevation = null
        ) {
            if (isSendLoading) {
                CircularProgressIndicator(modifier = Modifier.size(24.dp))
            } else {
                JetTitleText(
                    text = stringResource(AuthStringResources.button_use_russia)
                )
            }
        }

        // With Unit as the key, this runs once each time the content enters composition, not on
        // recomposition.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }

        DisposableEffect(Unit) {
            // The selection is placed at the end of the text. For example, "9001234567" gets
            // TextRange(10), which puts the caret after the last digit. Writing the state here
            // causes one extra recomposition.
            phoneValue = TextFieldValue(
                text = phoneNumber,
                selection = TextRange(phoneNumber.length)
            )
            // Nothing needs releasing, but DisposableEffect requires an onDispose block.
            onDispose { }
        }
    }
}
