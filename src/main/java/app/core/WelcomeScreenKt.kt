/*
 * Builds an onboarding welcome screen in Compose: WelcomeScreen wraps a Scaffold in
 * ProvideAppTheme, sends a tap on the top-row toolbar button to the presenter's onStart and a tap
 * on the full-width bottom button to onStop. The body scrolls and shows a logo, a centred title
 * and description, then five icon-and-text rows. The Scaffold's inner padding goes into Content so
 * the body stays clear of both bars.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun WelcomeScreen(viewModel: BaseRouterPresenter) {
    ProvideAppTheme {
        Scaffold(
            topBar = {
                Row(modifier = Modifier.fillMaxWidth().statusBarsPadding(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
                    // The row's End arrangement pins this button to the right edge; its content
                    // lambda is empty, and a click only forwards to onStart.
                    ToolbarIconButton(onClick = { viewModel.onStart() }) {}
                }
            },
            bottomBar = { BottomBar(onClick = viewModel::onStop) },
            containerColor = AppTheme.colors.background,
            content = { Content(it) }
        )
    }
}

@Composable
private fun Content(padding: PaddingValues) {
    // Scaffold padding and the 16dp side inset are applied before verticalScroll, so they stay
    // fixed and only the inner column scrolls.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(padding)
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Logo
        Image(
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
            painter = painterResource(R.drawable.launch_logo_budu),
            contentDescription = ""
        )

        // Title
        headlineText(
            text = stringResource(R.string.onboarding_title),
            modifier = Modifier.fillMaxWidth().padding(top = 24.dp),
            color = AppTheme.colors.textPrimary,
            textAlign = TextAlign.Center
        )

        // Description
        body1Text(
            text = stringResource(R.string.onboarding_description),
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 24.dp),
            color = AppTheme.colors.textPrimary,
            textAlign = TextAlign.Center
        )

        // Rows appear in call order, each pairing one string resource with one drawable; to add or
        // reorder rows, edit these calls.
        WelcomeBodyItem(R.string.welcome_body_first, R.drawable.ic_home_welcome)
        WelcomeBodyItem(R.string.welcome_body_second, R.drawable.ic_doctor_welcome)
        WelcomeBodyItem(R.string.welcome_body_third, R.drawable.ic_dollar_welcome)
        WelcomeBodyItem(R.string.welcome_body_fourth, R.drawable.ic_bank_welcome)
        WelcomeBodyItem(R.string.welcome_body_fifth, R.drawable.ic_chart_welcome)
    }
}

/**
 * onClick defaults to an empty lambda, so the button does nothing unless a handler is passed;
 * WelcomeScreen passes viewModel::onStop.
 */
@Composable
private fun BottomBar(onClick: () -> Unit = {}) {
    val radius = RoundedCornerShape(12.dp)

    Button(
        modifier = Modifier
            .padding(start = 16.dp, top = 17.dp, end = 16.dp, bottom = 12.dp + navBarBottomPadding())
            .height(56.dp)
            .fillMaxWidth(),
        shape = radius,
        colors = ButtonDefaults.buttonColors(
            containerColor = AppTheme.colors.primary
        ),
        onClick = onClick
    ) {}
}
