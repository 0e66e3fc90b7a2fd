/*
 * Shows one order's details as a screen driven by a view model. OrderDetailsScreen collects three
 * flows from the view model: loading state, a download flag and a pending file URI. It routes the
 * state to an error view with retry, a loader, or OrderDetailsContent. The content stacks title,
 * status, order id with date, and total in a ConstraintLayout, with each row anchored to the one
 * above it. The bottom-bar button calls downloadFile. When a file URI arrives, the content opens
 * it and reports back through clearFileUri.
 */
package app.core

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.compose.foundation.Image
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

@Composable
private fun OrderDetailsContent(
    orderShortDescription: String,
    content: OrderDetailsUiState.Content,
    locale: Locale,
    modifier: Modifier = Modifier,
    fileUri: Uri = Uri.EMPTY,
    fileOpened: () -> Unit = {},
) {
    val context = LocalContext.current
    ConstraintLayout(modifier = modifier.fillMaxSize()) {
        // Each reference is bound to exactly one child through constrainAs, and later children
        // link to earlier ones by these references. Removing a child therefore means also
        // re-anchoring whatever is linked to its reference.
        val (title, statusCaption, status, divider1, orderIdCaption, orderIdLabel,
            divider2, totalCaption, price, divider3) = createRefs()
        val data = content.data
        // The content carries a pair: the first part is an order that may be null, and the second
        // is details that may be null. They are read separately so each row can fall back on its
        // own.
        val order = data.first
        val orderDetails = data.second

        H3Text(
            text = orderShortDescription,
            modifier = Modifier.constrainAs(title) {
                top.linkTo(parent.top, margin = 10.dp)
                start.linkTo(parent.start, margin = 16.dp)
                end.linkTo(parent.end, margin = 16.dp)
                // With fillToConstraints the title takes the full width between the 16dp margins,
                // so long text wraps instead of overflowing.
                width = Dimension.fillToConstraints
            }
        )
        Body1Text(
            text = stringResource(StringResources.order_status),
            color = AppTheme.colors.textSecondary,
            modifier = Modifier.constrainAs(statusCaption) {
                top.linkTo(title.bottom, margin = 44.dp)
                start.linkTo(parent.start, margin = 16.dp)
            }
        )
        // A null order falls back to Unknown, which StatusLabel renders with an empty label.
        StatusLabel(
            status = order?.status ?: OrderStatus.Unknown,
            modifier = Modifier.constrainAs(status) {
                // Linking both top and bottom to the caption centres the label vertically on the
                // caption text, whatever their heights.
                top.linkTo(statusCaption.top)
                bottom.linkTo(statusCaption.bottom)
                end.linkTo(parent.end, margin = 16.dp)
            }
        )
        HorizontalDivider(
            modifier = Modifier.constrainAs(divider1) {
                top.linkTo(statusCaption.bottom, margin = 16.dp)
                start.linkTo(parent.start, margin = 16.dp)
                end.linkTo(parent.end, margin = 16.dp)
            },
            color = AppTheme.colors.divider
        )
        CaptionText(
            text = stringResource(StringResources.order_id),
            modifier = Modifier.constrainAs(orderIdCaption) {
                top.linkTo(divider1.bottom, margin = 20.dp)
                start.linkTo(parent.start, margin = 16.dp)
            }
        )
        // The id and date text is only placed when details exist. The id is paymentId unless it is
        // blank, so a blank paymentId with orderId "A1" shows "A1". A null creationDate gives an
        // empty date string.
        if (orderDetails != null) {
            Body1Text(
                text = stringResource(
                    StringResources.order_id_and_date,
                    orderDetails.paymentId.ifBlank { orderDetails.orderId },
                    orderDetails.creationDate?.let { DateFormatUtils.formatDottedDate(it, locale) }.orEmpty()
                ),
                modifier = Modifier.constrainAs(orderIdLabel) {
                    top.linkTo(orderIdCaption.bottom, margin = 2.dp)
                    start.linkTo(parent.start, margin = 16.dp)
                }
            )
        }
        HorizontalDivider(
            modifier = Modifier.constrainAs(divider2) {
                top.linkTo(orderIdLabel.bottom, margin = 10.dp)
                start.linkTo(parent.start, margin = 16.dp)
                end.linkTo(parent.end, margin = 16.dp)
                width = Dimension.fillToConstraints
            },
            color = AppTheme.colors.divider
        )
        CaptionText(
            text = stringResource(StringResources.order_total),
            modifier = Modifier.constrainAs(totalCaption) {
                top.linkTo(divider2.bottom, margin = 36.dp)
                start.linkTo(parent.start, margin = 16.dp)
            }
        )
        if (orderDetails != null) {
            // The pattern groups thousands and shows no fraction digits, with a space as the
            // separator. For example, 1234567 becomes "1 234 567". Any fractional part is rounded
            // away by the formatter.
            Body1Text(
                text = stringResource(
                    StringResources.order_price,
                    DecimalFormat("###,###", DecimalFormatSymbols().apply { groupingSeparator = ' ' })
                        .format(orderDetails.amount)
                ),
                modifier = Modifier.constrainAs(price) {
                    top.linkTo(totalCaption.bottom, margin = 2.dp)
                    start.linkTo(parent.start, margin = 16.dp)
                }
            )
        }
        HorizontalDivider(
            modifier = Modifier.constrainAs(divider3) {
                top.linkTo(price.bottom, margin = 10.dp)
                start.linkTo(parent.start, margin = 16.dp)
                end.linkTo(parent.end, margin = 16.dp)
                width = Dimension.fillToConstraints
            },
            color = AppTheme.colors.divider
        )
        // Open a pending file and report it as handled
        if (fileUri != Uri.EMPTY) {
            // This runs during composition, so it repeats on every recomposition while the URI
            // stays non-empty. fileOpened is wired to clearFileUri in OrderDetailsScreen, so the
            // view model is told right after the file is opened.
            ChatFileUploader.openFile(context, fileUri)
            fileOpened()
        }
    }
}

@Composable
fun OrderDetailsScreen(
    viewModel: OrderDetailsViewModel,
    onBackPressed: () -> Unit,
    orderShortDescription: String,
    locale: Locale,
) {
    val state by viewModel.loadingState().collectAsStateWithLifecycle()
    // The save-receipt button is only added to the bottom bar while this flag is true.
    val isProcessing by viewModel.downloadEnabled.collectAsStateWithLifecycle()
    // The URI is passed into the content and only acted on when the state is Content. A URI that
    // arrives during Loading or Error waits until content is shown.
    val currentUri by viewModel.fileUri().collectAsStateWithLifecycle()
    Scaffold(
        topBar = { SmallToolbar(onBackClick = onBackPressed) },
        bottomBar = {
            if (isProcessing) {
                BuduButton(
                    onClick = viewModel::downloadFile,
                    text = stringResource(StringResources.save_receipt).uppercase(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                )
            }
        },
        containerColor = AppTheme.colors.background
    ) { paddings ->
        when (val uiState = state) {
            is OrderDetailsUiState.Error -> {
                // Retry calls loadData, which is expected to move the state back through Loading.
                errorState(onClick = viewModel::loadData, message = uiState.message)
            }

            is OrderDetailsUiState.Loading -> {
                heartLoaderBox()
            }

            is OrderDetailsUiState.Content -> {
                // The Scaffold paddings are applied to the content so rows clear the toolbar and
                // the bottom button.
                OrderDetailsContent(
                    orderShortDescription = orderShortDescription,
                    content = uiState,
                    locale = locale,
                    modifier = Modifier.padding(paddings),
                    fileUri = currentUri,
                    fileOpened = viewModel::clearFileUri
                )
            }
        }
    }
}

@Composable
private fun StatusLabel(
    status: OrderStatus,
    modifier: Modifier = Modifier
) {
    // Only Complete gets text. Every other status, Unknown included, still draws the check icon
    // but with an empty label.
    val label = when (status) {
        OrderStatus.Complete -> stringResource(StringResources.order_status_paid)
        else -> ""
    }
    // One colour tints both the icon and the text, whatever the status.
    val finalColor = AppTheme.colors.success
    Row(
        modifier = modifier
            .background(AppTheme.colors.statusBackground, shape = RoundedCornerShape(8.dp))
            .padding(4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // An empty contentDescription leaves the icon without any spoken description, so the text
        // beside it is what accessibility services read.
        Image(
            painterResource(DrawableIds.ic_check_circle),
            contentDescription = "",
            modifier = Modifier.size(14.dp),
            colorFilter = ColorFilter.tint(finalColor)
        )
        ButtonText(
            text = label,
            color = finalColor,
            modifier = Modifier.padding(start = 4.dp, end = 4.dp)
        )
    }
}
