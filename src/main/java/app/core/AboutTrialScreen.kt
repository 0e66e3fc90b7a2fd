/*
 * Shows a scrollable trial description (a title, a description, two item lines and a price row)
 * inside a scaffold with a back toolbar. When showSignUpButton is true, a full-width sign-up
 * button is pinned at the bottom. AboutTrialScreen owns the scaffold and the button, and the
 * button calls activate on the given view model. AboutTrialContent only renders string resources
 * inside the scaffold's inner padding.
 */
package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
fun AboutTrialScreen(
    viewModel: SubscriptionTrialViewModel,
    modifier: Modifier = Modifier,
    onBack: () -> Unit = {},
    showSignUpButton: Boolean = false,
) {
    Scaffold(
        modifier,
        containerColor = AppTheme.colors.background,
        topBar = { SmallToolbar(onBackClick = onBack) },
        bottomBar = {
            if (showSignUpButton) {
                PrimaryButton(
                    text = stringResource(CommonStrings.signup).uppercase(),
                    onClick = remember(viewModel) { { viewModel.activate() } },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, bottom = 16.dp + navigationBarHeight()),
                )
            }
        },
    ) {
        // The scaffold's inner padding is applied so the content is not drawn under the toolbar or
        // the optional bottom button.
        AboutTrialContent(Modifier.padding(it))
    }
}

@Composable
private fun AboutTrialContent(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        h2Text(
            text = stringResource(TrialStrings.trial),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        )
        body1Text(
            text = stringResource(TrialStrings.trial_description),
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 8.dp, end = 16.dp),
        )
        ItemText(
            text = stringResource(TrialStrings.two_weeks),
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp),
        )
        ItemText(
            text = stringResource(TrialStrings.two_weeks_of_consultations),
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 12.dp, end = 16.dp),
        )
        RowWithTopBody2Text(
            title = stringResource(TrialStrings.price),
            subtitle = stringResource(TrialStrings.free),
        )
    }
}
