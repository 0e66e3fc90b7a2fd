/*
 * Renders an offer's page from the presenter's view state, collected with lifecycle awareness so
 * updates pause while the screen is not started. The body shows one of loader, error or offer
 * content. The bottom bar appears only when an offer is loaded with no loading and no error, and
 * its content is chosen by the speciality's availability.
 */
package app.core

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * An offer's page: its content, then what the user can do with it: book its speciality
 * ([BaseScreenPresenterB.onDetach]) when it is available, else why not. A load error retries
 * with [BaseScreenPresenterB.onAttach].
 */
@Composable
fun OfferDetailsScreen(presenter: BaseScreenPresenterB<OfferDetailsState>, onBack: () -> Unit) {
    val state by presenter.viewState.collectAsStateWithLifecycle()
    val offer = state.offer
    Scaffold(
        topBar = { SmallToolbar(Modifier.fillMaxWidth(), onBackClick = onBack, title = offer?.content?.title.orEmpty()) },
        bottomBar = {
            if (offer != null && !state.initialLoading && state.error.isEmpty()) {
                when (state.specialityAvailability) {
                    // The button shows a loading state while scheduleLoading is true; a tap calls
                    // the presenter's onDetach to book.
                    AvailabilityStatus.AVAILABLE -> JetButton(
                        text = offer.product?.buttonText.orEmpty(),
                        onClick = presenter::onDetach,
                        modifier = Modifier.fillMaxWidth().padding(16.dp),
                        loading = state.scheduleLoading,
                    )
                    AvailabilityStatus.AVAILABLE_AFTER_LOGIN ->
                        Text(stringResource(R.string.login_or_signup_subtitle), Modifier.padding(16.dp), style = AppTextStyles.body1)
                    AvailabilityStatus.NOT_AVAILABLE ->
                        Text(stringResource(R.string.fail_payment_no_consultation_title), Modifier.padding(16.dp), style = AppTextStyles.body1)
                }
            }
        },
        containerColor = AppTheme.colors.background,
    ) { padding ->
        when {
            // The order matters: loading wins over an error, and an error hides any offer already
            // in state; with no offer and neither flag set, the body stays empty.
            state.initialLoading -> loader()
            state.error.isNotEmpty() -> errorState(onClick = presenter::onAttach, message = state.error)
            offer != null -> Column(Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState())) {
                val content = offer.content
                // The heading falls back to the offer's name when the offer has no content, while
                // the toolbar title is then empty.
                Text(content?.title ?: offer.nameOffer, style = AppTextStyles.heading3)
                content?.subtitle?.let { Text(it, Modifier.padding(top = 8.dp), style = AppTextStyles.body1) }
                // Each list title and each list entry gets its own Text; entries get a bullet
                // prefix.
                content?.listTitle?.forEach { Text(it, Modifier.padding(top = 16.dp), style = AppTextStyles.bodyLarge) }
                content?.list?.forEach { Text("• $it", Modifier.padding(top = 8.dp), style = AppTextStyles.body1) }
                // toInt() drops any fraction, so a price of 1990.99 shows as "1990 ₽".
                offer.product?.let { Text("${it.price.toInt()} ₽", Modifier.padding(top = 16.dp), style = AppTextStyles.heading3) }
            }
        }
    }
}
