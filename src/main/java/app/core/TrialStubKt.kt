/*
 * Builds a Compose screen with an illustration above a title, a subtitle and three buttons.
 * TrialStubScreen wraps TrialStubContent in a Scaffold whose toolbar holds a back button. It
 * passes the Scaffold's inner padding down so the content sits below the toolbar, and it sends
 * clicks to the view model. The sign-up and log-in buttons both report through one onEvent
 * callback with a different SignType, while the about-trial button has its own callback.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

/**
 * Both callbacks default to empty lambdas, so without handlers the buttons can be tapped but do
 * nothing.
 */
@Composable
internal fun TrialStubContent(
    modifier: Modifier = Modifier,
    onEvent: (SignType) -> Unit = {},
    onAboutTrial: () -> Unit = {},
) {
    // The 16.dp horizontal padding applies to the whole layout, so the image inside is inset as
    // well, even though it matches the parent width.
    ConstraintLayout(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
    ) {
        val (image, content) = createRefs()

        // The image takes the space left above the content block.
        Image(
            painter = painterResource(R.drawable.ic_telemed_trial_stub),
            contentDescription = "",
            modifier = Modifier.constrainAs(image) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                // The image bottom and the column top point at each other, which makes a
                // two-element vertical chain between the parent's top and bottom. With
                // fillToConstraints, the image height stretches or shrinks to whatever height the
                // column leaves.
                bottom.linkTo(content.top)
                width = Dimension.matchParent
                height = Dimension.fillToConstraints
            }
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(content) {
                    // The column keeps its own wrapped height, so on a short screen the image
                    // shrinks first.
                    top.linkTo(image.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                },
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            h2Text(
                text = stringResource(CoreR.string.login_or_signup),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )
            body1Text(
                text = stringResource(id = R.string.login_or_signup_subtitle),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                textColor = AppTheme.colors.textSecondary,
                textAlign = TextAlign.Center
            )
            // uppercase() runs after the resource lookup, so each locale's text is uppercased with
            // locale-invariant rules.
            AppButton(
                onClick = { onEvent(SignType.SignUp) },
                text = stringResource(id = CoreR.string.signup).uppercase(),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 44.dp)
            )
            AppTextButton(
                text = stringResource(id = CoreR.string.about_trial).uppercase(),
                onClick = { onAboutTrial() },
                modifier = Modifier
                    .fillMaxWidth(),
            )
            // This button uses the same onEvent as sign-up and differs only by SignType.SignIn.
            // The bottom padding keeps the last button off the bottom edge.
            AppTextButton(
                text = stringResource(id = CoreR.string.login).uppercase(),
                onClick = { onEvent(SignType.SignIn) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
            )
        }
    }
}

/**
 * The view model is used only for its two click handlers, passed as bound function references, so
 * this screen reads no state from it.
 */
@Composable
fun TrialStubScreen(
    viewModel: OptionalScanViewModel,
    modifier: Modifier = Modifier,
    onBack: () -> Unit = {},
) = Scaffold(
    modifier = modifier,
    topBar = {
        SmallToolbar(
            navigationIcon = {
                IconButton(
                    onClick = { onBack() },
                    modifier = Modifier.size(60.dp),
                ) {
                    Icon(painter = ToolbarIcons.backIcon, contentDescription = "")
                }
            }
        )
    },
    containerColor = AppTheme.colors.background,
) { innerPadding ->
    TrialStubContent(
        modifier = Modifier.padding(innerPadding),
        onEvent = viewModel::onEvent,
        onAboutTrial = viewModel::onAboutTrialButtonClicked
    )
}
