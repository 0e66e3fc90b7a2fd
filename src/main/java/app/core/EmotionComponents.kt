/*
 * Three composable list items for an emotion history screen. EmotionHistoryItem uses
 * ConstraintLayout to place an icon, a title, a formatted date and an optional note for one
 * UserEmotion. AddDayBannerItem stacks a centred title, a description and a full-width button.
 * AddEmotionButtonItem shows only that button, with the same uppercased label. The items share no
 * state, and both button items pass the caller's onClick straight through.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import java.util.Locale

@Composable
fun EmotionHistoryItem(
    userEmotion: UserEmotion,
    locale: Locale,
    modifier: Modifier = Modifier,
) {
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.itemBackground)
            .padding(16.dp)
    ) {
        // All four references are created even when the note is not drawn; a reference with no
        // composable bound to it has no effect on the layout.
        val (emotionImage, title, subtitle, note) = createRefs()
        Image(
            modifier = Modifier.constrainAs(emotionImage) {
                // The icon is anchored to the title's top plus 4dp rather than to the parent, so
                // it moves with the title, which sits 8dp below the parent's top.
                top.linkTo(title.top, 4.dp)
                start.linkTo(parent.start)
                width = Dimension.value(32.dp)
            },
            painter = painterResource(EmotionResources.iconRes(userEmotion.emotion)),
            contentDescription = "emotion",
        )
        h4Text(
            text = stringResource(EmotionResources.titleRes(userEmotion.emotion)),
            modifier = Modifier.constrainAs(title) {
                top.linkTo(parent.top, 8.dp)
                // The 32dp icon width plus this 14dp gap places the title 46dp from the start of
                // the padded content area.
                start.linkTo(emotionImage.end, 14.dp)
            }
        )
        captionText(
            text = DateFormatUtils.formatDayMonthTime(userEmotion.createDate, locale),
            modifier = Modifier.constrainAs(subtitle) {
                top.linkTo(title.bottom)
                // The subtitle and note both take the title's start edge, so the three text lines
                // share one left edge.
                start.linkTo(title.start)
            },
            color = AppTheme.colors.secondaryText
        )
        // Null, empty and whitespace-only notes are skipped, so the `!!` below runs only on a
        // non-null value.
        if (!userEmotion.note.isNullOrBlank()) {
            body2Text(
                text = userEmotion.note!!,
                modifier = Modifier.constrainAs(note) {
                    top.linkTo(subtitle.bottom, 8.dp)
                    start.linkTo(title.start)
                    end.linkTo(parent.end, 16.dp)
                    // fillToConstraints limits the note's width to the span from the title's start
                    // to 16dp before the parent's end, so long notes wrap within that span.
                    width = Dimension.fillToConstraints
                },
                color = AppTheme.colors.noteText
            )
        }


    }

}

@Composable
fun AddDayBannerItem(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.itemBackground)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        h4Text(
            modifier = Modifier
                .fillMaxWidth(),
            text = stringResource(id = MoodStrings.add_day_banner_title),
            textAlign = TextAlign.Center,
        )

        // The description has no fillMaxWidth, so its width follows its text. TextAlign.Center
        // then only affects lines that wrap inside it.
        body2Text(
            modifier = Modifier
                .padding(top = 8.dp),
            text = stringResource(id = MoodStrings.add_day_banner_description),
            textAlign = TextAlign.Center,
        )

        PrimaryButton(
            onClick = onClick,
            text = stringResource(id = MoodStrings.add_day_banner_button).uppercase(),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp)
        )
    }
}

@Composable
fun AddEmotionButtonItem(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // The background comes before the padding, so it covers the whole padded area. The button is
    // inset 28dp from the top and 16dp on the other sides.
    PrimaryButton(
        onClick = onClick,
        text = stringResource(id = MoodStrings.add_day_banner_button).uppercase(),
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.itemBackground)
            .padding(
                start = 16.dp,
                top = 28.dp,
                end = 16.dp,
                bottom = 16.dp
            )
    )
}
