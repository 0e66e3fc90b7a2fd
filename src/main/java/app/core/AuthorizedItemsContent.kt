/*
 * Builds the signed-in menu as one vertical column: a subscriptions block first, then rows for
 * useful info, pills, orders, warranty documents, favorite doctors (only for some users), support
 * chat and login settings. Each row just forwards its click to the matching constructor callback.
 * The class keeps no state of its own and reads UiState while composing. All subscription clicks
 * go through the single onAction callback as a type and id pair.
 */
package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

class AuthorizedItemsContent(
    private val state: UiState,
    private val onAction: (SubscriptionType, String) -> Unit,
    private val onUseful: () -> Unit,
    private val onPills: () -> Unit,
    private val onOrders: () -> Unit,
    private val onWarranty: () -> Unit,
    private val onFavoriteDoctors: () -> Unit,
    private val onSupportChat: () -> Unit,
    private val onLoginSettings: () -> Unit
) {

    @Composable
    fun content(scope: LazyItemScope) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            subscriptionsContent(
                subscriptionUiState = state.subscriptionUiState,
                onClick = {
                    onAction.invoke(
                        SubscriptionType.NONE,
                        ""
                    )
                },
                onItemSelected = { item ->
                    val (type, id) = if (item.policyNumber != null) {
                        SubscriptionType.POLICY to item.subscriptionId
                    } else {
                        SubscriptionType.SUBSCRIPTION to item.subscriptionId
                    }
                    onAction.invoke(type, id)
                }
            )

            renderListItem(StringResIds.useful, onClick = onUseful)
            renderListItem(StringResIds.pills, onClick = onPills)
            renderListItem(StringResIds.orders, onClick = onOrders)
            renderListItem(StringResIds.warranty_documents, onClick = onWarranty)

            // The favorite doctors row is left out entirely while userId is empty.
            if (state.userId.isNotEmpty()) {
                renderListItem(
                    item = StringResIds.favorite_doctors,
                    onClick = { onFavoriteDoctors.invoke() })
            }

            // Support chat gets the badge icon only while isAlertVisible is true; otherwise
            // iconRes is passed as null.
            renderListItem(
                item = StringResources4.support_chat,
                onClick = onSupportChat,
                iconRes = if (state.isAlertVisible) DrawableIds3.ic_badge_with_one else null
            )

            renderListItem(StringResIds.login_settings, onClick = onLoginSettings)
        }
    }
}
