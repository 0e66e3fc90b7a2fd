@file:OptIn(ExperimentalMaterial3Api::class)

package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.core.MoreTabViewModel.UiState

/** The line between two rows of the More tab. */
@Composable
fun divider() {
    HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), color = AppTheme.colors.divider)
}

/**
 * One entry of the More tab's subscription block; [onClick] gets what was chosen: a policy or a
 * subscription with its id, or NONE (and no id) from the card offered when there is none.
 */
class SubscriptionInfo(
    private val subscriptionState: SubscriptionState,
    private val onClick: (SubscriptionType, String) -> Unit,
) {
    @Composable
    fun CommonWidget(onOrder: (SubscriptionType, String) -> Unit = onClick) {
        subscriptionsContent(
            subscriptionUiState = subscriptionState,
            onClick = { onOrder(SubscriptionType.NONE, "") },
            onItemSelected = { item ->
                val type = if (item.policyNumber != null) SubscriptionType.POLICY else SubscriptionType.SUBSCRIPTION
                onOrder(type, item.subscriptionId)
            },
        )
    }
}

fun SubscriptionState.toSubscriptionInfo(onClick: (SubscriptionType, String) -> Unit) = SubscriptionInfo(this, onClick)

/** The signed-out More tab's card and rows (see the [UnAuthorizedItem] class), as a list item. */
@Composable
fun LazyItemScope.UnAuthorizedItem(
    onSignUp: () -> Unit,
    onAboutTrial: () -> Unit,
    onSignIn: () -> Unit,
    onTariffs: () -> Unit,
    onUseful: () -> Unit,
    state: UiState,
    onMedicines: () -> Unit,
) {
    UnAuthorizedItem(
        onUsefulClick = onUseful,
        onPillsClick = onMedicines,
        onTariffsClick = onTariffs,
        state = state,
        onSignUpClick = onSignUp,
        onAboutTrialClick = onAboutTrial,
        onLoginClick = onSignIn,
    ).Content(this)
}

/** A 64dp row of the More tab: the [item] text and, at its end, the optional [iconRes] image. */
@Composable
fun renderListItem(item: Int, onClick: () -> Unit, iconRes: Int? = null) {
    Row(
        modifier = Modifier.fillMaxWidth().height(64.dp).clickableWithRipple(onClick = onClick).padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(modifier = Modifier.weight(1f)) { body1Text(stringResource(item)) }
        iconRes?.let { Image(painter = painterResource(id = it), contentDescription = "") }
    }
}
