/*
 * Shows the biometric setup screen: a centred title, subtitle, fingerprint image and hint, with a
 * skip button in the bottom bar. SetBiometricScreen collects a boolean from the view model's
 * biometricPromptState. When that value is true and the context is a FragmentActivity, it starts
 * the prompt through the wrapper and passes the view model's success handler. It then tells the
 * view model that the prompt was shown. SetBiometricContent receives the Scaffold's padding so the
 * content stays clear of the skip button.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * The padding defaults to zero, so this content can be placed without a Scaffold and fills the
 * whole space.
 */
@Composable
fun SetBiometricContent(
    paddingValues: PaddingValues = PaddingValues(0.dp)
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .padding(horizontal = 16.dp)
    ) {

        val (
            subtitle1,
            subtitle2,
            fingerprintImage,
            body2
        ) = createRefs()

        // The guideline sits at 8% of the layout height, so an 800dp tall layout puts the title's
        // top at 64dp.
        val topGuideline = createGuidelineFromTop(0.08F)

        subtitle1Text(
            text = stringResource(StringRes.set_biometric_title),
            modifier = Modifier.constrainAs(subtitle1) {
                top.linkTo(topGuideline)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                // fillToConstraints stretches the text between the start and end links, so centre
                // alignment works across the full width.
                width = Dimension.fillToConstraints
            },
            textAlign = TextAlign.Center
        )

        body1Text(
            text = stringResource(StringRes.set_biometric_subtitle),
            modifier = Modifier.constrainAs(subtitle2) {
                top.linkTo(
                    subtitle1.bottom,
                    margin = 16.dp
                )
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            },
            color = AppTheme.colors.lightText,
            textAlign = TextAlign.Center
        )

        Image(
            painter = painterResource(id = AppDrawables.ic_set_fingerprint_default_icon),
            contentDescription = "fingerprint",
            modifier = Modifier.constrainAs(fingerprintImage) {
                // The image is bounded by the subtitle above and the hint below, and the chain at
                // the end of this layout decides where it sits in that space.
                top.linkTo(subtitle2.bottom)
                bottom.linkTo(body2.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            }
        )

        // The 16dp top padding keeps the hint apart from the image within the packed chain.
        body2Text(
            text = stringResource(StringRes.set_biometric_hint),
            modifier = Modifier
                .padding(top = 16.dp)
                .constrainAs(body2) {
                    top.linkTo(fingerprintImage.bottom)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                },
            textAlign = TextAlign.Center
        )

        // A packed chain keeps the image and hint together as one group. The group is centred
        // between the subtitle and the parent bottom rather than spread apart.
        createVerticalChain(
            fingerprintImage,
            body2,
            chainStyle = ChainStyle.Packed
        )

    }
}

@Composable
fun SetBiometricScreen(
    viewModel: SetBiometricViewModel,
    biometricPromptWrapper: BiometricPromptWrapper
) {


    // The as? cast yields null for any context that is not a FragmentActivity, and in that case
    // the prompt is never launched.
    val context = LocalContext.current as? FragmentActivity
    val appNavigationEvent by viewModel.biometricPromptState().collectAsStateWithLifecycle()


    Scaffold(
        containerColor = AppTheme.colors.primaryBackground,
        bottomBar = {
            AppTextButton(
                text = stringResource(StringRes.skip_button_text).uppercase(),
                onClick = viewModel::onSkipButtonClicked,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 16.dp,
                        end = 16.dp,
                        bottom = navBarBottomPadding()
                    )
                    .testTag("SetFingerprintButton"),
                containerColor = AppTheme.colors.cta,
                color = AppTheme.colors.cta,
            )
        }
    ) { paddingValues ->


        SetBiometricContent(paddingValues)

        // The effect is keyed on both the prompt state and the context. It restarts whenever
        // either changes, and it does not rerun while both stay the same.
        LaunchedEffect(
            appNavigationEvent,
            context
        ) {
            if (appNavigationEvent) {

                context?.let {
                    // The view model's handleAuthenticationSuccess is passed as the callback, so
                    // the result of authentication goes back to the view model.
                    biometricPromptWrapper.authenticate2(
                        it,
                        viewModel::handleAuthenticationSuccess
                    )

                    // This runs after authenticate2 returns, and only when an activity was
                    // available to show the prompt.
                    viewModel.onBiometricPromptShown()
                }
            }
        }
    }
}
