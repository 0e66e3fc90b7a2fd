/*
 * Fixed item content for a reviews LazyColumn: a header, a summary, a centered loading indicator,
 * and two sample reviews drawn through DoctorReviewsComposables.showReviewItem. Each lambda is a
 * val on an object, so it is one instance for the app's lifetime and callers pass the same content
 * every time. The sample reviews use a Russian locale and hard-coded Russian text, with ratings of
 * 3 and 5.
 */
package app.core

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.time.ZonedDateTime
import java.util.Locale

object ReviewLambdas {
	val firstItemLambda: @Composable LazyItemScope.() -> Unit = {
		ReviewsHeaderItem()
	}

	val secondItemLambda: @Composable LazyItemScope.() -> Unit = {
		ReviewsSummaryItem()
	}

	/**
	 * The progress indicator sits centered in a full-width box of fixed 80dp height, so the row's
	 * height does not depend on the indicator's size.
	 */
	val thirdItemLambda: @Composable LazyItemScope.() -> Unit = {
		Box(
			modifier = Modifier.fillMaxWidth().height(80.dp),
			contentAlignment = Alignment.Center
		) {
			circularProgress()
		}
	}

	/**
	 * Both dates come from ZonedDateTime.now() on each composition, so the review and its answer
	 * show the moment they were drawn, not a stored time.
	 */
	val fourthItemLambda: @Composable LazyItemScope.() -> Unit = {
		val locale = Locale("ru")
		val reviewDate = ZonedDateTime.now()
		val answerDate = ZonedDateTime.now()
		
		DoctorReviewsComposables.showReviewItem(
			locale = locale,
			review = ReviewUiModel(
				authorName = "Сергей",
				rating = 3,
				comment = "Проблемный какой-то врач. На мои вопросы не ответил, больше к нему не пойду, пусть руководство с ним разбирается.",
				reviewDate = reviewDate,
				answer = AnswerModel(
					answer = "Благодарим за обратную связь! Мы проведем разъяснительную беседу с врачом и расскажем вам о результате.",
					answerDate = answerDate
				)
			)
		)
	}

	/**
	 * Same layout as the item above, with a five-star review; its dates are also taken at
	 * composition time.
	 */
	val fifthItemLambda: @Composable LazyItemScope.() -> Unit = {
		val locale = Locale("ru")
		val reviewDate = ZonedDateTime.now()
		val answerDate = ZonedDateTime.now()
		
		DoctorReviewsComposables.showReviewItem(
			locale = locale,
			review = ReviewUiModel(
				authorName = "Анна",
				rating = 5,
				comment = "Какой прекрасный врач!",
				reviewDate = reviewDate,
				answer = AnswerModel(
					answer = "Ой хоть кому-то понравился наш врач. Спасибо за отзыв, Анна!",
					answerDate = answerDate
				)
			)
		)
	}
}
