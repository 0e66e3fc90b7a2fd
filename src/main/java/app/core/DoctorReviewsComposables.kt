/*
 * Renders a paged list of doctor reviews in Jetpack Compose. Each review shows its author, date, a
 * five-star score, a collapsible comment and, when present, a collapsible answer card.
 * TelemedDoctorReviewsScreen collects the view model's paging flow and message state and hands
 * both to TelemedDoctorReviewsContent. That function places one ReviewItem per loaded review and
 * adds loading, empty and error rows based on the refresh and append load states. Each item keeps
 * its collapse state in a remembered MutableIntState that doubles as maxLines: 3 while collapsed
 * and Int.MAX_VALUE once expanded, and nothing sets it back.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import java.util.Locale

@Composable
fun AnswerItem(answer: AnswerModel, locale: Locale) {
    // Shows 3 lines until the card is tapped, then the full text.
    val answerState = remember { mutableIntStateOf(3) }
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .conditional(answerState.getAnswerExpandState() == 3) {
                clickable(remember { MutableInteractionSource() }, null) {
                    answerState.setAnswerExpandState(Int.MAX_VALUE)
                }
            }
            .padding(top = 18.dp),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = LocalColors.current.backgroundSecondary)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_doctor_review_answer_logo),
                    contentDescription = null
                )
                h4Text(
                    stringResource(R.string.doctor_review_answer_title),
                    modifier = Modifier.padding(start = 8.dp)
                )
            }
            body1Text(
                DateFormatUtils.formatDottedDateSafe(answer.date, locale),
                color = LocalColors.current.textSecondary
            )
            body1Text(
                text = answer.text,
                modifier = Modifier.fillMaxWidth(),
                maxLines = answerState.getAnswerExpandState(),
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * Writing intValue makes composables that read this state, such as AnswerItem, recompose with the
 * new line limit.
 */
private fun MutableIntState.setAnswerExpandState(intValue: Int) {
    this.intValue = intValue
}

private fun MutableIntState.getAnswerExpandState(): Int = this.intValue

@Composable
fun ReviewItem(locale: Locale, review: TelemedDoctorReview, modifier: Modifier = Modifier) {
    // Shows 3 lines of the comment until it is tapped, then the full text.
    val commentState = remember { mutableIntStateOf(3) }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(LocalColors.current.backgroundPrimary)
            .padding(start = 16.dp, end = 16.dp, top = 18.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        h4Text(text = review.clientMaskedFullName)

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            body1Text(
                text = DateFormatUtils.formatDottedDateSafe(review.creationDate, locale),
                color = LocalColors.current.textSecondary,
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Star i (0 to 4) is filled when i <= score - 1. A score of 3 fills stars 0, 1 and
                // 2 and leaves 3 and 4 empty. A score of 0 or below fills none, and one above 5
                // fills all five.
                repeat(5) { iteration ->
                    Image(
                        painter = painterResource(
                            if (iteration <= review.score - 1) R.drawable.ic_rating_star_comment_selected
                            else R.drawable.ic_rating_star_comment_unselected
                        ),
                        contentDescription = "star"
                    )
                }
            }
        }
        body1Text(
            text = review.commentText,
            modifier = Modifier
                .fillMaxWidth()
                .conditional(commentState.getReviewExpandState() == 3) {
                    clickable(remember { MutableInteractionSource() }, null) {
                        commentState.setReviewExpandState(Int.MAX_VALUE)
                    }
                }
                .padding(top = 8.dp),
            maxLines = commentState.getReviewExpandState(),
            overflow = TextOverflow.Ellipsis,
        )
        // Reviews without an answer get no answer card.
        review.answer?.let {
            AnswerItem(answer = it, locale = locale)
        }

    }

    HorizontalDivider(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, top = 18.dp),
        color = LocalColors.current.divider
    )
}

private fun MutableIntState.setReviewExpandState(intValue: Int) {
    this.intValue = intValue
}

private fun MutableIntState.getReviewExpandState(): Int = this.intValue

@Composable
fun TelemedDoctorReviewsContent(
    locale: Locale,
    items: LazyPagingItems<TelemedDoctorReview>,
    message: String,
    modifier: Modifier = Modifier,
    onRetry: () -> Unit = { }
) {
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .background(LocalColors.current.backgroundPrimary),
    ) {
        // Reading an index from LazyPagingItems tells paging which positions are on screen, which
        // drives loading of further pages. A null entry, meaning a position not yet loaded, draws
        // nothing.
        items(items.itemCount) { index ->
            items[index]?.let { review -> ReviewItem(locale, review) }
        }
        // The refresh state covers the initial or full reload, and its row is placed after any
        // loaded reviews. The empty state appears only when refresh is neither loading nor failed
        // and no reviews are present.
        when (items.loadState.refresh) {
            is LoadState.Error -> item {
                ErrorState(
                    onRetry = onRetry,
                    title = stringResource(R.string.doctor_error_show_reviews),
                    message = message
                )
            }

            is LoadState.Loading -> item { reviewShimmerItem() }

            else -> if (items.itemCount == 0) {
                item { emptyReviewState() }
            }
        }
        // The append state covers loading further pages at the end of the list.
        when (items.loadState.append) {
            is LoadState.Error -> item {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(164.dp),
                    contentAlignment = Alignment.Center
                ) {
                    ErrorState(
                        onRetry = { items.retry() },
                        title = stringResource(R.string.doctor_error_show_reviews),
                        message = message
                    )
                }
            }

            is LoadState.Loading -> item {
                reviewShimmerItem()
            }

            else -> Unit
        }
    }
}

@Composable
fun TelemedDoctorReviewsScreen(
    viewModel: DoctorReviewsViewModel,
    locale: Locale,
    modifier: Modifier = Modifier
) {
    // The paging flow is exposed under the name sideEffects. Collecting it here ties the paged
    // data to this composition.
    val allReviews = viewModel.sideEffects.collectAsLazyPagingItems()
    TelemedDoctorReviewsContent(
        locale = locale,
        items = allReviews,
        message = viewModel.screenState.collectAsStateWithLifecycle().value,
        modifier = modifier,
        onRetry = viewModel::refresh
    )
}
