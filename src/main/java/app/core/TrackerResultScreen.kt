/*
 * Renders a tracker result screen. TrackerResultScreen collects four flows from
 * TrackerResultViewModel and shows exactly one of a skeleton, an error state or the result
 * content. TrackerResultContent draws a score ring around a heart image, an optional description
 * label, a centred title and subtitle, one or two action buttons and optional confetti. The small
 * helpers at the top only read or set Compose state values. The ring animates from zero up to
 * score / 100 after the layout first composes, and both its colour and the heart image are chosen
 * from the score thresholds 20, 40 and 80.
 */
package app.core

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.airbnb.lottie.LottieComposition
import app.core.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionResult
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * These helpers read state values during composition or inside lambdas, so Compose still records
 * the read and reacts when the value changes.
 */
private fun readText(state: State<String?>): String? = state.value

private fun readBoolean(state: State<Boolean>): Boolean = state.value

private fun readLoading(state: State<Boolean>): Boolean = state.value

private fun readContentState(state: State<TrackerResultState?>): TrackerResultState? = state.value

private fun readAnimatedProgress(state: State<Float>): Float = state.value

private fun readProgressState(state: MutableFloatState): Float = state.floatValue

/**
 * Sets the float state. The LaunchedEffect below uses it to give the ring its animation target.
 */
private fun writeFloatState(
    state: MutableFloatState,
    value: Float,
) {
    state.floatValue = value
}

/**
 * Returns null while the composition is still loading or if it failed to load.
 */
private fun lottieOf(result: LottieCompositionResult): LottieComposition? = result.value

@Composable
fun TrackerResultContent(
    state: TrackerResultState,
    modifier: Modifier = Modifier,
    showConfetti: Boolean = false,
    contentPadding: PaddingValues = PaddingValues(),
) {
    // The composition is requested whether or not confetti is shown.
    val confetti =
        rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.lottie_confetti))

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(contentPadding),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This block fills the full width and the top half of the column's height.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.5f),
        ) {
            val (
                progressRef, imageRef, descriptionRef) =
                createRefs()

            // The value starts at 0, so the first frame shows an empty ring. The LaunchedEffect
            // then raises the target, and animateFloatAsState eases the ring up to it over 1000
            // ms.
            val progress = remember {
                mutableFloatStateOf(0f)
            }
            val animatedProgress = animateFloatAsState(
                targetValue = readProgressState(progress),
                animationSpec = tween(
                    durationMillis = 1000,
                    easing = FastOutLinearInEasing,
                ),
                label = "FloatAnimation",
            )

            // Example: a score of 15 gives sadColor, 35 gives normalColor, and both 50 and 90 give
            // gladColor.
            val progressColor =
                when {
                    state.score < 20 -> AppThemeColors.current.sadColor
                    state.score < 40 -> AppThemeColors.current.normalColor
                    state.score < 80 -> AppThemeColors.current.gladColor
                    else -> AppThemeColors.current.gladColor
                }

            // Order matters here because isPositive is checked first. A score of 10 with
            // isPositive true shows the glad heart, not the sad one. A score of 80 or more shows
            // the happy heart whatever isPositive is.
            val drawableId = when {
                state.score < 80 && state.isPositive -> R.drawable.ic_glad_heart
                state.score < 20 -> R.drawable.ic_sad_heart
                state.score < 40 -> R.drawable.ic_normal_heart
                state.score < 80 -> R.drawable.ic_glad_heart
                else -> R.drawable.ic_happy_heart
            }

            // Passing a lambda means the indicator reads the animated value itself on every
            // animation frame.
            CircularProgressIndicator(
                progress = { readAnimatedProgress(animatedProgress) },
                modifier = Modifier
                    .constrainAs(progressRef) {
                        centerTo(parent)
                    }.padding(top = 24.dp)
                    .size(264.dp),
                color = progressColor,
                strokeWidth = 8.dp,
                trackColor = AppThemeColors.current.trackColor,
                strokeCap = StrokeCap.Round,
            )

            // The image is centred on the same parent as the ring, so the heart sits inside it.
            // The 40dp padding shrinks the heart within its bounds.
            Image(
                painter = painterResource(drawableId),
                contentDescription = "image",
                modifier = Modifier
                    .constrainAs(imageRef) {
                        centerTo(parent)
                    }.padding(40.dp),
            )

            // The label's top is 40dp below the ring's top edge, so it overlaps the ring area, and
            // it spans the parent from start to end. An empty description draws nothing.
            if (state.description.isNotEmpty()) {
                body1Text(
                    text = state.description,
                    modifier = Modifier
                        .constrainAs(descriptionRef) {
                            top.linkTo(progressRef.top, margin = 40.dp)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }.background(
                            AppThemeColors.current.labelBackground,
                            RoundedCornerShape(8.dp),
                        ).padding(8.dp),
                )
            }

            // Keyed on Unit, this runs once when the layout enters composition. A score of 65
            // writes 0.65f, which becomes the animation target. A later change to score does not
            // rerun it while the layout stays composed.
            LaunchedEffect(Unit) {
                writeFloatState(progress, (state.score / 100.0).toFloat())
            }
        }

        // The title and subtitle are both centred, with the subtitle set 12dp below the title.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            h4Text(
                text = state.title,
                textAlign = TextAlign.Center,
            )

            subtitle1Text(
                text = state.subtitle,
                modifier = Modifier.padding(top = 12.dp),
                color = AppThemeColors.current.secondaryText,
                textAlign = TextAlign.Center,
            )
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The label is shown uppercased, and a tap calls the state's primaryAction.
            AppButton(
                onClick = { state.primaryAction() },
                text = state.primaryLabel.uppercase(),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
            )

            // The secondary button appears only when its label is non-empty.
            if (state.secondaryLabel.isNotEmpty()) {
                AppTextButton(
                    onClick = { state.secondaryAction() },
                    text = state.secondaryLabel.uppercase(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 16.dp),
                )
            }
        }
    }

    // Confetti is emitted after the column. Its composition is null until the raw resource has
    // loaded.
    if (showConfetti) {
        LottieAnimation(
            composition = lottieOf(confetti),
            modifier = Modifier.fillMaxSize(),
        )
    }
}

@Composable
fun TrackerResultScreen(
    viewModel: TrackerResultViewModel,
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit = {},
) {
    // All four flows are collected with lifecycle awareness. The content comes from emptyState,
    // and the confetti flag comes from contentState.
    val loading = viewModel.loadingState.collectAsStateWithLifecycle()
    val content = viewModel.emptyState.collectAsStateWithLifecycle()
    val error = viewModel.errorState.collectAsStateWithLifecycle()
    val showConfetti = viewModel.contentState.collectAsStateWithLifecycle()

    Scaffold(
        modifier = modifier,
        topBar = {
            SmallToolbar(
                modifier = Modifier.fillMaxWidth(),
                onBackClick = onBackClick,
            )
        },
        containerColor = AppThemeColors.current.background,
    ) { innerPadding ->
        when {
            // Branch order sets priority: loading beats error, and error beats content. When none
            // match, the body stays empty. Only the content branch receives innerPadding.
            readLoading(loading) -> TrackerSkeleton()
            !readText(error).isNullOrEmpty() ->
                ErrorState(
                    message = readText(error).orEmpty(),
                    onRetry = viewModel::reload,
                )
            // The state is read a second time for the argument, and the non-null check here guards
            // the !! below.
            readContentState(content) != null ->
                TrackerResultContent(
                    state = readContentState(content)!!,
                    contentPadding = innerPadding,
                    showConfetti = readBoolean(showConfetti),
                )
        }
    }
}
