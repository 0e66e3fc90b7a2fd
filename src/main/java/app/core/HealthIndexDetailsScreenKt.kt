/*
 * Shows a health index detail screen: the screen composable collects score, result, loading and
 * pending flows from a view model and passes the score and result to a content composable that
 * draws an animated circular gauge, an icon, a title and a subtitle in a ConstraintLayout. The
 * gauge starts empty and animates to healthIndex divided by 100 once the content enters
 * composition. The bottom button calls markPending, and a confirmation dialog is shown while
 * pendingState is true. Confirming calls resetPending and then refreshHealthIndex, while
 * cancelling only calls resetPending.
 */
package app.core

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Displays the health index as an animated circular indicator with its icon and result texts.
 *
 * @param healthIndex The health index value to display.
 * @param resultValue The result value to display.
 * @param modifier The modifier to be applied to the layout.
 */
@Composable
fun HealthIndexDetailsContent(
    healthIndex: Int,
    resultValue: Int,
    modifier: Modifier = Modifier,
) {
    ConstraintLayout(
        modifier = modifier.fillMaxSize(),
    ) {
        val (indicator, imageRef, titleRef, subtitleRef) = createRefs()
        // A zero result uses the normal-result string, and a positive result is formatted into the
        // good-result string, so 5 is inserted as the argument. A negative result gives an empty
        // string, which leaves the subtitle blank.
        val indexText = when {
            resultValue == 0 -> stringResource(R.string.health_index_normal_result)
            resultValue > 0 -> stringResource(R.string.health_index_good_result, resultValue)
            else -> ""
        }
        // Progress starts at 0 so the first update from LaunchedEffect animates the arc up from
        // empty. animateFloatAsState then tweens over 1000 ms each time progress changes.
        var progress by remember { mutableStateOf(0f) }
        val sweepAngleAnimation by animateFloatAsState(
            targetValue = progress,
            animationSpec = tween(durationMillis = 1000, easing = FastOutLinearInEasing),
        )

        // Any nonzero index, negative ones included, becomes Sized, and only 0 maps to Zero. This
        // one key picks both the ring color and the icon through getHappyHeartStatusData.
        val healthStatus = if (healthIndex != 0) IndexKey.Sized(healthIndex) else IndexKey.Zero

        // The progress lambda reads the animated value, so each animation frame updates the arc
        // without recomputing the surrounding layout values.
        CircularProgressIndicator(
            progress = { sweepAngleAnimation },
            modifier = Modifier
                .size(250.dp)

                .constrainAs(indicator) {
                    // Linking both start and end to the parent centers the 250 dp ring
                    // horizontally, 40 dp below the top.
                    top.linkTo(parent.top, margin = 40.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            color = getHappyHeartStatusData(healthStatus).color,
            strokeWidth = 8.dp,
            trackColor = AppTheme.colors.surface,
            strokeCap = StrokeCap.Round,

            )

        // The icon is centered on the indicator's bounds with centerTo, with 40 dp of padding
        // around it.
        Image(
            painter = painterResource(id = getHappyHeartStatusData(healthStatus).iconRes),
            contentDescription = "image",
            modifier = Modifier
                .padding(40.dp)
                .constrainAs(imageRef) {
                    // Center the image inside the indicator
                    centerTo(indicator)
                },

            )
        h2Text(
            text = stringResource(
                R.string.your_health_index_value,
                healthIndex
            ),
            modifier = Modifier.constrainAs(titleRef) {
                // fillToConstraints stretches the title between the two 16 dp margins, so
                // TextAlign.Center centers it across the full width and long text wraps instead of
                // overflowing.
                top.linkTo(indicator.bottom, margin = 40.dp)
                start.linkTo(parent.start, margin = 16.dp)
                end.linkTo(parent.end, margin = 16.dp)
                width = Dimension.fillToConstraints
            },
            textAlign = TextAlign.Center,
        )


        body1Text(
            text = indexText,
            modifier = Modifier.constrainAs(subtitleRef) {
                // The subtitle is anchored to the title's bottom, so it moves down when the title
                // wraps to more lines.
                top.linkTo(titleRef.bottom, margin = 8.dp)
                start.linkTo(parent.start, margin = 16.dp)
                end.linkTo(parent.end, margin = 16.dp)
                width = Dimension.fillToConstraints
            },
            color = AppTheme.colors.secondaryText,
            textAlign = TextAlign.Center,
        )

        LaunchedEffect(healthIndex) {
            // Dividing by 100.0 avoids integer division, which would give 0 for any index below
            // 100. For example, 75 becomes 0.75. Because the effect is keyed on healthIndex, it runs
            // when this content enters composition and again whenever the index changes.
            progress = (healthIndex / 100.0).toFloat()
        }
    }
}

/**
 * Collects the view model's state flows and wires the back, retry and dialog callbacks around
 * HealthIndexDetailsContent.
 */
@Composable
fun HealthIndexDetailsScreen(
    viewModel: BaseHealthIndexDetailsViewModel,
    onBackClick: () -> Unit = {},
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED.
    // titleState supplies the value shown as the result subtitle.
    val healthIndex by viewModel.scoreState.collectAsStateWithLifecycle()
    val resultValue by viewModel.titleState.collectAsStateWithLifecycle()
    // While loadingState is true, the retry button is disabled, so markPending cannot be triggered
    // again during a refresh.
    val isRetrying by viewModel.loadingState.collectAsStateWithLifecycle()
    val isRetryDialogVisible by viewModel.pendingState.collectAsStateWithLifecycle()

    // The Scaffold's padding values are passed to the content so it stays clear of the toolbar and
    // the bottom button. The button's bottom padding adds navBarBottomPadding to 16 dp so it sits
    // above the navigation bar.
    Scaffold(
        containerColor = AppTheme.colors.background,
        topBar = {
            SmallToolbar(
                navigationIcon = {
                    IconButton(
                        onClick = { onBackClick() },
                        modifier = Modifier.size(56.dp)
                    ) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null
                        )
                    }
                }
            )
        },
        bottomBar = {
            OutlinedAppButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 16.dp,
                        top = 16.dp,
                        end = 16.dp,
                        bottom = 16.dp + navBarBottomPadding()
                    ),
                onClick = viewModel::markPending,
                text = stringResource(R.string.health_index_retry_test).uppercase(),
                border = BorderStroke(1.dp, AppTheme.colors.primary),
                enabled = !isRetrying,
                contentColor = AppTheme.colors.primary,
            )
        },
    ) { paddingValues ->
        HealthIndexDetailsContent(
            healthIndex = healthIndex,
            resultValue = resultValue,
            modifier = Modifier
                .padding(paddingValues),
        )

        // resetPending runs before refreshHealthIndex, so the dialog closes whether or not the
        // refresh succeeds.
        if (isRetryDialogVisible) {
            AppAlertDialog(
                title = stringResource(R.string.health_index_retry_test_title),
                message = stringResource(R.string.health_index_retry_test_subtitle),
                positiveButton = R.string.health_index_retry_test_confirm,
                negativeButton = CommonStrings.button_cancel,
                onPositiveClick = { viewModel.resetPending(); viewModel.refreshHealthIndex() },
                onNegativeClick = { viewModel.resetPending() }
            )
        }
    }
}
