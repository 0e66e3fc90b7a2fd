/*
 * Shows a result page whose image, texts, buttons and confetti come from a ThankYouPageStepInfo
 * state, while the toolbar button comes from fixed init params. ThankYouPageScreen collects that
 * state from the actions object and passes it, with the callbacks, to ThankYouPageContent.
 * ThankYouPageContent builds a Scaffold from the private TopAppBar and BottomBar around a centred
 * column of content. Clicks flow back out: back goes to the caller's onBackPressed, while close
 * and the three step buttons call methods on the actions object, whose next emitted state redraws
 * the page.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.core.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * Shows at most one toolbar icon, chosen by initParams.titleButtonType. BACK draws an arrow wired
 * to onBackClick and pushes the row to the start, CLOSE draws a cross wired to onCloseClick at the
 * end, and any other value leaves the row empty. The title and navigation slots stay empty, so the
 * icon sits in the actions row, which is stretched to full width so that Start can reach the left
 * edge.
 */
@Composable
private fun TopAppBar(
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    initParams: ThankYouPageInitParams,
) {
    // This call resolves to the material3 TopAppBar, not to this private function, because only
    // that overload takes title, navigationIcon, actions and colors.
    TopAppBar(
        title = {},
        navigationIcon = {},
        actions = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = when {
                    initParams.titleButtonType == TitleButtonType.BACK -> Arrangement.Start
                    initParams.titleButtonType == TitleButtonType.CLOSE -> Arrangement.End
                    else -> Arrangement.SpaceBetween
                },
                verticalAlignment = Alignment.Top,
            ) {
                if (initParams.titleButtonType == TitleButtonType.BACK) {
                    ToolbarIconButton(onClick = onBackClick) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null,
                        )
                    }
                }
                if (initParams.titleButtonType == TitleButtonType.CLOSE) {
                    ToolbarIconButton(onClick = onCloseClick) {
                        Icon(
                            imageVector = Icons.Filled.Close,
                            contentDescription = null,
                        )
                    }
                }
            }
        }, colors = TopAppBarDefaults.topAppBarColors(
            containerColor = LocalColors.current.background,
        )
    )
}

/**
 * Stacks up to three full-width buttons, and each appears only when its text in stepInfo is
 * non-null, shown upper-cased. The bottom padding is 16.dp plus whatever navBarBottomPadding()
 * returns.
 */
@Composable
private fun BottomBar(
    onMainClick: () -> Unit,
    onAdditionalClick: () -> Unit,
    onSecondAdditionalClick: () -> Unit,
    stepInfo: ThankYouPageStepInfo,
) {
    Column(
        Modifier.padding(
            bottom = 16.dp + navBarBottomPadding()
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        stepInfo.mainButtonText?.let {
            // mainButtonBackgroundColor is a packed ARGB int turned into a Compose Color, for
            // example 0xFF00FF00.toInt() gives opaque green. When it is null, the theme's
            // buttonPrimary is used. Only this button carries a test tag.
            BuduButton(
                onClick = onMainClick,
                text = it.uppercase(),
                modifier = Modifier
                    .padding(PaddingValues(start = 16.dp, end = 16.dp))
                    .fillMaxWidth()
                    .testTag("ThankYouPageMainButton"),
                containerColor = stepInfo.mainButtonBackgroundColor
                    ?.let { colorInt -> Color(colorInt) }
                    ?: LocalColors.current.buttonPrimary,
            )
        }

        // The two optional secondary buttons are text-style buttons, each calling its own
        // callback.
        stepInfo.additionalButtonText?.let {
            BuduTextButton(
                text = it.uppercase(),
                onClick = onAdditionalClick,
                modifier = Modifier
                    .padding(PaddingValues(start = 16.dp, end = 16.dp))
                    .fillMaxWidth(),
            )
        }

        stepInfo.buttonSecondAdditionalText?.let {
            BuduTextButton(
                text = it.uppercase(),
                onClick = onSecondAdditionalClick,
                modifier = Modifier
                    .padding(PaddingValues(start = 16.dp, end = 16.dp))
                    .fillMaxWidth(),
            )
        }
    }
}

@Composable
private fun ThankYouPageContent(
    stepInfo: ThankYouPageStepInfo,
    onBackPressed: () -> Unit,
    onCloseClick: () -> Unit,
    onNextStep: () -> Unit,
    onSecondAdditionalStep: () -> Unit,
    onAdditionalStep: () -> Unit,
    initParams: ThankYouPageInitParams,
) {
    // Loaded on every composition whether or not showConfetti is set, so remember caches it and it
    // is ready when the flag turns true. The value is null until loading finishes.
    val compositionConfetti by rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.lottie_confetti),
    )
    Scaffold(topBar = {
        TopAppBar(
            onBackClick = onBackPressed,
            onCloseClick = onCloseClick,
            initParams = initParams,
        )
    }, bottomBar = {
        BottomBar(
            onMainClick = onNextStep,
            onAdditionalClick = onAdditionalStep,
            onSecondAdditionalClick = onSecondAdditionalStep,
            stepInfo = stepInfo,
        )
    }, containerColor = LocalColors.current.background) {
        // The Scaffold's bar insets arrive as `it` and are applied after the 16.dp side padding,
        // keeping the column clear of the top and bottom bars.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp)
                .padding(it),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Zero means no image. The zero check comes first because getResourceTypeName throws
            // Resources.NotFoundException for an id that does not exist, and && stops before that
            // lookup. A raw id is played through Lottie, and any other non-zero id is painted as
            // an image.
            if (stepInfo.imageDrawableRes != 0 &&
                LocalContext.current.resources.getResourceTypeName(stepInfo.imageDrawableRes) == "raw"
            ) {
                // A raw resource is a Lottie animation (the mood tracker's onboarding), played once.
                val animation by rememberLottieComposition(LottieCompositionSpec.RawRes(stepInfo.imageDrawableRes))
                LottieAnimation(
                    composition = animation,
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.45f)
                        .padding(vertical = 8.dp),
                )
            } else if (stepInfo.imageDrawableRes != 0) {
                Image(
                    painter = painterResource(id = stepInfo.imageDrawableRes),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.45f)
                        .padding(vertical = 8.dp),
                )
            } else {
                // With no image, an empty Spacer takes the same 45% of the column's height, so the
                // title and body sit at the same place on every step.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.45f)
                        .padding(vertical = 8.dp),
                )
            }
            // Title and body are always shown, while the subtitle appears only when non-null; all
            // three are centred.
            h2Text(
                text = stepInfo.title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp),
                textAlign = TextAlign.Center,
            )
            stepInfo.subtitle?.let {
                subtitle1Text(
                    text = it,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp),
                    textColor = LocalColors.current.textSecondary,
                    textAlign = TextAlign.Center,
                )
            }
            body1Text(
                text = stepInfo.body,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp),
                textColor = LocalColors.current.textPrimary,
                textAlign = TextAlign.Center,
            )
            // The confetti is the last child of the Column, so fillMaxSize gives it the height
            // left below the body text rather than drawing over the whole page.
            if (stepInfo.showConfetti) {
                LottieAnimation(
                    composition = compositionConfetti,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}

/**
 * collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so state
 * updates are not observed while the page is in the background. Back is left to the caller, while
 * close and the three step actions are bound as method references on the actions object.
 */
@Composable
fun ThankYouPageScreen(
    onBackPressed: () -> Unit,
    viewModel: ThankYouPageActions,
    initParams: ThankYouPageInitParams,
) {
    val contentState by viewModel.state.collectAsStateWithLifecycle()
    ThankYouPageContent(
        stepInfo = contentState,
        onBackPressed = onBackPressed,
        onCloseClick = viewModel::onCloseClick,
        onNextStep = viewModel::nextStep,
        onSecondAdditionalStep = viewModel::secondAdditionalStep,
        onAdditionalStep = viewModel::additionalStep,
        initParams = initParams,
    )
}
