/*
 * Draws a trial-expired screen as a top-aligned, horizontally centred column holding an image, a
 * title, a description, a buy button and a no-thanks text button. The content composable is
 * stateless and receives both click handlers as parameters. The screen composable binds those
 * handlers to the view model and also sends the system back press to it.
 */
package app.core

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Both handlers default to no-ops, so this content can be composed without any view model.
 */
@Composable
fun TrialExpiredContent(
	onBuyClick: () -> Unit = {},
	onNoThanksClick: () -> Unit = {}
) {
	Column(
		modifier = Modifier
			.fillMaxSize()
			.background(AppTheme.colors.background),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		Image(
			painter = painterResource(DrawableResources.ic_trial_expired),
			contentDescription = "",
			modifier = Modifier
				.padding(horizontal = 64.dp, vertical = 48.dp),
			alignment = Alignment.Center
		)
		body1Text(
			text = stringResource(StringResources.trial_expired_title),
			modifier = Modifier
				.padding(bottom = 16.dp),
			color = colorResource(ColorResources.primary_label),
			textAlign = TextAlign.Center
		)
		subtitle1Text(
			text = stringResource(StringResources.trial_expired_description),
			modifier = Modifier
				.padding(horizontal = 16.dp)
				.padding(bottom = 72.dp),
			color = colorResource(ColorResources.secondary_label),
			textAlign = TextAlign.Center
		)
		// The label is uppercased in code, whatever case the resource string uses. Padding comes
		// after fillMaxWidth, so the 16dp side inset narrows the button within the full width.
		AppButton(
			onClick = onBuyClick,
			text = stringResource(StringResources.trial_expired_buy_button_text).uppercase(),
			modifier = Modifier
				.fillMaxWidth()
				.padding(bottom = 28.dp)
				.padding(horizontal = 16.dp),
			contentColor = colorResource(ColorResources.primary_label_inverse)
		)
		AppTextButton(
			text = stringResource(StringResources.trial_expired_no_thanks_button_text).uppercase(),
			onClick = onNoThanksClick,
			modifier = Modifier
				.fillMaxWidth()
				.padding(bottom = 28.dp),
			color = colorResource(ColorResources.link)
		)
	}
}

@Composable
fun TrialExpiredScreen(viewModel: TrialExpiredViewModel) {
	// Because it is enabled unconditionally, while this screen is composed the system back press
	// goes to the view model instead of default back navigation.
	BackHandler(enabled = true) {
		viewModel.onBackPressed()
	}
	TrialExpiredContent(
		onBuyClick = viewModel::onBuyButtonClicked,
		onNoThanksClick = viewModel::onNoThanksButtonClicked
	)
}
