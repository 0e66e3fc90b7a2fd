/*
 * Shows a subscription section that depends on the state it is given. subscriptionsContent checks
 * the SubscriptionState variant: Empty shows a prompt card, and Loaded shows a horizontal pager of
 * subscription cards. Each pager page is drawn by item, and below the pager sits a row of
 * indicator bars that follow the pager's current page. Taps go up to the caller: onClick from the
 * empty card, or onItemSelected with the tapped item. The only state held here is the pager state
 * remembered inside subscriptions.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.google.common.collect.ImmutableList

/**
 * Draws one subscription as a card with its title, an optional policy number, the expiry text and
 * a caption row. policyNumber decides two things: whether the extra line appears and which caption
 * string is used. With a policy number the caption is clinics_and_program, and without one it is
 * what_subscription_include.
 */
@Composable
fun item(subscription: SubscriptionState.Loaded.SubscriptionItem,
         modifier: Modifier = Modifier,
         onClick: () -> Unit = {}) {
    Card(onClick = onClick, modifier = modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 16.dp), colors = androidx.compose.material3.CardDefaults.cardColors(containerColor = AppTheme.colors.surface), shape = RoundedCornerShape(16.dp), elevation = androidx.compose.material3.CardDefaults.cardElevation(defaultElevation = 16.dp)) {
        Column(modifier = Modifier.fillMaxWidth().padding(20.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            h4Text(text = subscription.title)
            // The 4dp spacer is added together with the number, so a missing number leaves no gap
            // between the title and the expiry text.
            if (subscription.policyNumber != null) {
                Spacer(modifier = Modifier.height(4.dp))
                body2Text(text = subscription.policyNumber, color = AppTheme.colors.textSecondary)
            }
            Spacer(modifier = Modifier.height(8.dp))
            body2Text(text = subscription.expiredAt)
            Spacer(modifier = Modifier.height(20.dp))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // size is applied before padding, so the 4dp end padding sits inside the 16dp box
                // and the icon is drawn 12dp wide. The empty contentDescription marks the icon as
                // decorative.
                Image(painter = painterResource(id = R.drawable.ic_info), contentDescription = "", modifier = Modifier.size(16.dp).padding(end = 4.dp), colorFilter = ColorFilter.tint(AppTheme.colors.textPrimary))
                // weight(1f) gives the caption all the width left in the row. With maxLines 1 and
                // Ellipsis, a long caption is cut short instead of pushing the arrow icon off the
                // row.
                val captionModifier = Modifier.weight(1.0f)
                val captionText = if (subscription.policyNumber != null) {
                    stringResource(id = R.string.clinics_and_program)
                } else {
                    stringResource(id = R.string.what_subscription_include)
                }
                body2Text(modifier = captionModifier.padding(end = 8.dp), text = captionText, color = AppTheme.colors.textPrimary, maxLines = 1, overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis)

                Image(painter = painterResource(id = R.drawable.ic_arrow_right), contentDescription = "", modifier = Modifier.size(16.dp).padding(end = 4.dp), colorFilter = ColorFilter.tint(AppTheme.colors.textPrimary))
            }
        }
    }
}

/**
 * Draws the empty-state card: a stethoscope image on the left with a heading, body text and a
 * button stacked to its right. Tapping the card calls onClick.
 */
@Composable
fun noSubscription(modifier: Modifier = Modifier,
                   onClick: () -> Unit = {}) {
    Card(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().padding(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = AppTheme.colors.surface
        ),
        shape = RoundedCornerShape(16.dp),
        elevation = androidx.compose.material3.CardDefaults.cardElevation(defaultElevation = 16.dp),
    ) {
        ConstraintLayout {
            // Creates one constraint reference for each of the four children positioned below.
            val (fImage, fCaption, fBody, fFilledBtn) = createRefs()
            Image(
                modifier = Modifier.constrainAs(fImage) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    // The image is linked to both the top and bottom of the parent, so it is
                    // centred vertically against the whole text column.
                    bottom.linkTo(parent.bottom)
                },
                painter = painterResource(id = R.drawable.icon_stethoscope),
                contentDescription = "",
            )

            h4Text(modifier = Modifier.constrainAs(fCaption) {
                top.linkTo(parent.top)
                start.linkTo(fImage.end)
                end.linkTo(parent.end)
                // fillToConstraints makes the text span from the image's end to the parent's end,
                // so it wraps within that width instead of measuring to its natural length.
                width = Dimension.fillToConstraints
            }.padding(start = 16.dp, end = 16.dp),
                text = stringResource(id = R.string.dont_have_subscription),
                color = AppTheme.colors.textAccent,
                )
            body2Text(modifier = Modifier.constrainAs(fBody) {
                top.linkTo(fCaption.bottom)
                start.linkTo(fImage.end)
                end.linkTo(parent.end)
                // The body is placed between the heading's bottom and the parent's bottom.
                bottom.linkTo(parent.bottom)
                width = Dimension.fillToConstraints
            }.padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 8.dp),
                text = stringResource(id = R.string.find_out_about_subscription),
                )
            AppButton(
                modifier = Modifier
                    .constrainAs(fFilledBtn) {
                        top.linkTo(fBody.bottom)
                        // The button has only top and start constraints, so it sits left-aligned
                        // under the body text in line with the other text.
                        start.linkTo(fImage.end)
                    }
                    .padding(start = 16.dp, bottom = 16.dp),
                text = stringResource(id = R.string.what_subscription_include),
                onClick = {  },
                )
        }
    }
}

/**
 * Shows the loaded items in a horizontal pager, one page per item, with indicator bars when there
 * is more than one item.
 */
@Composable
fun subscriptions(items: ImmutableList<SubscriptionState.Loaded.SubscriptionItem>,
                  modifier: Modifier = Modifier,
                  onItemSelected: (SubscriptionState.Loaded.SubscriptionItem) -> Unit = {}) {
    // pageCount is a lambda that reads items.size, so the page count follows the list it was
    // given.
    val pagerState = rememberPagerState(pageCount = {
        items.size
    })
    androidx.compose.foundation.layout.Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // The 12dp horizontal content padding and the page size narrower than the viewport can let
        // part of a neighbouring page show at the edges.
        HorizontalPager(state = pagerState, contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = 12.dp), verticalAlignment = Alignment.Top, pageSize = object : PageSize {
            // Each page is 16 px narrower than the available space
            override fun Density.calculateMainAxisPageSize(availableSpace: Int, pageSpacing: Int): Int {
                return availableSpace - 16
            }

        }) { page ->
            val subscription = items[page]
            // The click lambda captures this page index and looks the item up again when tapped,
            // then passes it to onItemSelected.
            item(subscription = subscription, onClick = { onItemSelected(items[page]) })
        }
        // Page indicators
        if (items.size > 1) {
            // Only reached when there are at least two items, so a single card shows no indicator
            // row.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp, alignment = Alignment.CenterHorizontally), verticalAlignment = Alignment.Top) {
                for (index in items.indices) {
                    // Reading currentPage during composition recomposes the row when the page
                    // changes. For example, with three items on page 1 the bars are secondary,
                    // primary, secondary.
                    val isSelected = pagerState.currentPage == index
                    val color = if (isSelected) AppTheme.colors.primary else AppTheme.colors.secondary
                    Box(modifier = Modifier.width(32.dp).height(2.dp).background(color = color, shape = androidx.compose.foundation.shape.RoundedCornerShape(1.dp)))
                }
            }
        }
    }
}

/**
 * Picks the UI for the state. onClick is used only by the Empty branch, and onItemSelected only by
 * the Loaded branch.
 */
@Composable
fun subscriptionsContent(subscriptionUiState: SubscriptionState,
                         modifier: Modifier = Modifier,
                         onClick: () -> Unit = {},
                         onItemSelected: (SubscriptionState.Loaded.SubscriptionItem) -> Unit = {}) {
    when (subscriptionUiState) {
        is SubscriptionState.Empty -> noSubscription(modifier = modifier, onClick = onClick)
        is SubscriptionState.Loaded -> subscriptions(items = subscriptionUiState.subscriptions, modifier = modifier, onItemSelected = onItemSelected)
    }
}
