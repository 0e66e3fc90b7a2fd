/*
 * Composable pieces for a recommendations screen: a health index card, personal risk chips,
 * recommendation and habit rows, section titles and a loading placeholder. Each item takes a model
 * object and a click callback and keeps no state of its own. On a click, the item passes its
 * identifying data to the caller: the risk type, the recommendation id with its story flag, or the
 * whole habit object. The shimmer placeholder copies the rough layout of the loaded content using
 * fixed-size blocks, so the screen keeps its shape until data arrives.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

/**
 * Card that always shows the health index title. The score area below it is composed only once the
 * status is Result or Error, and the whole card forwards taps to onHealthIndexClick.
 */
@Composable
internal fun HealthIndexItem(
    healthIndex: RecommendationModulesPart.HealthIndex,
    onHealthIndexClick: () -> Unit,
) {
    // Any status other than Result or Error leaves the card showing only the title, with no score
    // box or placeholder in its place.
    val isReady = healthIndex.status in listOf(ContentStatus.Result, ContentStatus.Error)

    Card(
        onClick = onHealthIndexClick,
        colors = CardDefaults.cardColors(containerColor = AppTheme.colors.cardColor),
        shape = RoundedCornerShape(12.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 8.dp),
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 0.dp)
    ) {
        ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
            // The title text and the score box below each get their own reference, and the score
            // box is placed below the title.
            val (image, scoreBox) = createRefs()

            Text(
                text = stringResource(R.string.your_health_index_title),
                color = AppTheme.colors.textTertiary,
                fontSize = dpToSp(dp = 16.dp),
                fontWeight = FontWeight.SemiBold,
                lineHeight = dpToSp(dp = 24.dp),
                modifier = Modifier.constrainAs(image) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)

                    // fillToConstraints stretches the title across the full space between the
                    // parent's start and end links, and the padding applied after it insets the
                    // text inside that width.
                    width = Dimension.fillToConstraints
                }
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 0.dp)
            )
            if (isReady) {
                val DANGER_COLOR = Color(0xFFFF5252)
                val TEAM_COLOR = Color(0xFF7EC377)
                val SUCCESS_COLOR = Color(0xFFFFC452)
                // Maps the one-letter color code to a color: "d" gives DANGER_COLOR, "s" gives
                // SUCCESS_COLOR, and any other value falls through to TEAM_COLOR.
                val techHealthColor = when (healthIndex.techHealthColor) {
                    "d" -> DANGER_COLOR
                    "s" -> SUCCESS_COLOR
                    else -> TEAM_COLOR
                }

                // An empty score string makes the progress value 0 and swaps the number for the
                // "No score" label in the tertiary text color.
                val hasScore = healthIndex.score.isNotEmpty()

                Box(
                    modifier = Modifier
                        .constrainAs(scoreBox) {
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            top.linkTo(image.bottom)
                            width = Dimension.fillToConstraints
                        }
                        .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                ) {
                    // The score is parsed as an integer, with 0 for non-numeric text, then 10 is
                    // added, the sum is clamped to 10..200, and 60 is added. For example, "50"
                    // gives 60 and then 120, "abc" gives 10 and then 70, and "500" clamps to 200
                    // and then gives 260. Any non-empty score therefore yields a value between 70
                    // and 260.
                    val sweepAngle =
                        if (hasScore) ((((healthIndex.score.toIntOrNull() ?: 0) + 10f).coerceIn(10f, 200f)) + 60f) else 0f

                    CircularProgressBar(
                        progress = sweepAngle,
                        size = 72.dp,
                        height = 8.dp,
                        iconUrl = healthIndex.iconUrl
                    )
                    // Drawn after the progress bar in the same Box and centered, so the number
                    // sits on top of the ring. A non-numeric, non-empty score is shown as "0",
                    // matching the 0 used for the progress value above.
                    Text(
                        text = if (hasScore) (healthIndex.score.toIntOrNull()
                            ?: 0).toString() else "No score",
                        color = if (hasScore) techHealthColor else AppTheme.colors.textTertiary,
                        fontSize = dpToSp(dp = 28.dp),
                        fontWeight = FontWeight.Bold,
                        lineHeight = dpToSp(dp = 34.dp),
                        modifier = Modifier.align(Alignment.Center)
                    )
                }
            }
        }
    }
}

/**
 * Bordered 48dp chip with a colored dot and the risk name. It reports risk.riskType on tap, but
 * only while riskItem is not locked.
 */
@Composable
internal fun PersonalRiskItem(
    risk: PersonalRisk,
    riskItem: RecommendationModulesPart.PersonalRiskItem,
    onRiskClick: (PersonalRiskType) -> Unit
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.clip(RoundedCornerShape(8.dp))
            .height(48.dp)
            .border(1.dp, AppTheme.colors.borderColor, RoundedCornerShape(8.dp))
            .conditional(!riskItem.isLocked()) {
                clickableWithRipple { onRiskClick(risk.riskType) }
            }
    ) {
        Box(
            modifier = Modifier
                .padding(start = 12.dp)
                .size(8.dp)
                .clip(CircleShape)
                .background(
                    risk.riskLevel?.dotColor() ?: AppTheme.colors.iconColor
                )
        )
        body1Text(
            text = stringResource(risk.riskType.getRiskTypeRes())
                .replaceFirstChar { it.uppercase() },
            modifier = Modifier
                .padding(start = 10.dp),
            color = AppTheme.colors.textPrimary
        )
    }
}

/**
 * Full-width clickable row with a 24dp icon and the title. A tap passes both the row id and its
 * isStoryActive flag, so the caller can pick where to navigate.
 */
@Composable
internal fun RecommendationItem(
    recommendationRow: RecommendationRow,
    onRecommendationClick: (Int, Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableWithRipple { onRecommendationClick(recommendationRow.id, recommendationRow.isStoryActive) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        AvatarImage(
            model = recommendationRow.iconUrl,
            contentDescription = null,
            modifier = Modifier
                .padding(start = 16.dp)
                .size(24.dp)
        )
        body1Text(
            text = recommendationRow.title,
            modifier = Modifier
                .padding(start = 12.dp, top = 0.dp, end = 16.dp, bottom = 0.dp),
            color = AppTheme.colors.textPrimary
        )
    }
}

/**
 * Gray placeholder blocks that roughly follow the loaded screen: a large card, section title bars,
 * a 2x2 grid of chips, two wide cards and four list rows. Every block shares one brush.
 */
@Composable
internal fun RecommendationShimmer() {
    val shimmerBrush = AppTheme.colors.shimmerColor
    AppTheme {
        // The column has no end padding, so each block adds its own 16dp end padding, except the
        // two wide cards below.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 56.dp, end = 0.dp, bottom = 0.dp)
                .shimmer()
        ) {
            // The 170dp block matches the height of the health card area.
            Box(
                modifier = Modifier
                    .padding(start = 0.dp, top = 24.dp, end = 16.dp, bottom = 0.dp)
                    .height(170.dp)
                    .fillMaxWidth()
                    .background(shimmerBrush, RoundedCornerShape(12.dp))
            )
            Box(
                modifier = Modifier
                    .padding(start = 0.dp, top = 40.dp, end = 16.dp, bottom = 0.dp)
                    .height(16.dp)
                    .width(202.dp)
                    .background(shimmerBrush, RoundedCornerShape(12.dp))
            )
            // Two rows of two boxes each. weight(1f) splits each row's width evenly, and the 16dp
            // end padding on every box leaves the gaps between chips and at the edge.
            repeat(2) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 0.dp, top = 18.dp, end = 0.dp, bottom = 0.dp)
                ) {
                    repeat(2) {
                        Box(
                            modifier = Modifier
                                .padding(start = 0.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
                                .height(46.dp)
                                .weight(1f)
                                .background(shimmerBrush, RoundedCornerShape(8.dp))
                        )
                    }
                }
            }
            Box(
                modifier = Modifier
                    .padding(start = 0.dp, top = 40.dp, end = 16.dp, bottom = 0.dp)
                    .height(16.dp)
                    .width(266.dp)
                    .background(shimmerBrush, RoundedCornerShape(12.dp))
            )
            // The two cards have a fixed 266dp width rather than a weight, so their total width
            // does not adjust to the row's width.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top
            ) {
                repeat(2) {
                    Box(
                        modifier = Modifier
                            .padding(start = 0.dp, top = 12.dp, end = 0.dp, bottom = 0.dp)
                            .size(266.dp, 124.dp)
                            .background(shimmerBrush, RoundedCornerShape(12.dp))
                    )
                }
            }
            Box(
                modifier = Modifier
                    .padding(start = 0.dp, top = 40.dp, end = 16.dp, bottom = 0.dp)
                    .height(16.dp)
                    .width(266.dp)
                    .background(shimmerBrush, RoundedCornerShape(12.dp))
            )
            // Four rows, each a 64dp square beside two text bars of different widths, matching the
            // size of the habit rows' images.
            repeat(4) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 0.dp, top = 14.dp, end = 0.dp, bottom = 0.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .size(64.dp)
                            .background(shimmerBrush, RoundedCornerShape(8.dp))
                    )
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .padding(start = 16.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                        verticalArrangement = Arrangement.Center
                    ) {
                        Box(
                            modifier = Modifier
                                .height(16.dp)
                                .width(130.dp)
                                .background(shimmerBrush, RoundedCornerShape(8.dp))
                        )
                        Box(
                            Modifier
                                .padding(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 0.dp)
                                .height(16.dp)
                                .width(170.dp)
                                .background(shimmerBrush, RoundedCornerShape(8.dp))
                        )
                    }
                }
            }
        }
    }
}

/**
 * Section heading spanning the full width, with 30dp of space above it to separate sections.
 */
@Composable
internal fun TitleItem(title: String) {
    titleText(
        text = title,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 30.dp, end = 16.dp, bottom = 0.dp),
        color = AppTheme.colors.titleColor
    )
}

/**
 * 84dp clickable habit row with a 64dp rounded image, the title and description, and a progress
 * bar shown only for active habits. A tap passes the whole habit object to the caller.
 */
@Composable
internal fun UsefulHabitsItem(
    usefulHabits: UsefulHabits,
    onTrackerClick: (UsefulHabits) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(84.dp)
            .clickableWithRipple { onTrackerClick(usefulHabits) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        AvatarImage(
            model = usefulHabits.iconUrl,
            contentDescription = null,
            modifier = Modifier
                .padding(start = 16.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                .size(64.dp)
                .clip(RoundedCornerShape(8.dp))
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp)
        ) {
            // Progress is the share of marked days, for example 3 of 10 gives 0.3. The division is
            // done in Double, so a total of 0 produces NaN or Infinity instead of an exception.
            // This value is computed even when the bar is hidden.
            val progress =
                (usefulHabits.countDayMarked.toDouble() / usefulHabits.countDayTotal).toFloat()
            body1Text(text = usefulHabits.title)
            body2Text(
                text = usefulHabits.description,
                modifier = Modifier
                    .padding(start = 0.dp, top = 4.dp, end = 0.dp, bottom = 0.dp)
            )
            // Only Started and Created habits show the bar; habits with any other status show just
            // the title and description.
            if (usefulHabits.status == HabitStatus.Started || usefulHabits.status == HabitStatus.Created) {
                LinearProgressIndicator(
                    progress = { progress },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 0.dp)
                        .height(4.dp)
                        .clip(RoundedCornerShape(6.dp)),
                    color = AppTheme.colors.progressColor,
                    trackColor = AppTheme.colors.borderColor
                )
            }
        }
    }
}
