/*
 * Builds a doctor summary card in Compose: an avatar with the name beside it, an optional wrapping
 * row of specialization tags below, then a bottom row holding a like icon, a rating and the years
 * of experience. ConstraintLayout places each child against the avatar, the tag row or the parent.
 * When the tag list is empty the tag row is Gone, and the three bottom items switch to a larger
 * top padding. The caller owns the liked state and must pass a new isLiked value to change the
 * icon.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.ContextualFlowRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility

/**
 * With the defaults, a minimal call shows an unliked icon that ignores clicks and the no-rating
 * text in place of a score.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun DoctorInfoTopRow(
    avatarUrl: String,
    doctorFullName: String,
    experienceTotalYears: String,
    modifier: Modifier = Modifier,
    isLiked: Boolean = false,
    isEnabled: Boolean = false,
    rating: String = "",
    specializations: ItemList<String> = emptyItemList(),
    onLikeClick: () -> Unit = {},
) {

    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surface)
    ) {
        // The rating reference is named ratingRef so it does not shadow the rating parameter used
        // inside the layout.
        val (avatar, name, specs, ratingRef, experience, like) = createRefs()

        // The same empty-avatar drawable is passed as error, fallback and placeholder, so the 64dp
        // rounded slot shows that image whenever no loaded picture is available.
        AvatarImage(
            model = avatarUrl,
            contentDescription = "doctorAvatar",
            modifier = Modifier
                .constrainAs(avatar) {
                    start.linkTo(parent.start, margin = 16.dp)
                    top.linkTo(parent.top, margin = 20.dp)
                }
                .size(64.dp)
                .clip(RoundedCornerShape(20.dp)),
            error = painterResource(R.drawable.ic_doctor_avatar_empty),
            fallback = painterResource(R.drawable.ic_doctor_avatar_empty),
            placeholder = painterResource(R.drawable.ic_doctor_avatar_empty),
            contentScale = ContentScale.Crop,
        )

        h4Text(
            text = doctorFullName,
            modifier = Modifier
                .constrainAs(name) {
                    // Linking both top and bottom to the avatar centres the name vertically on it,
                    // and fillToConstraints keeps up to two lines between avatar end plus 16dp and
                    // parent end minus 16dp.
                    top.linkTo(avatar.top)
                    bottom.linkTo(avatar.bottom)
                    start.linkTo(avatar.end, margin = 16.dp)
                    end.linkTo(parent.end, margin = 16.dp)
                    width = Dimension.fillToConstraints
                },
            maxLines = 2,
        )

        // itemCount comes from the list size and the lambda receives indexes into it; with
        // maxLines = 2, tags that do not fit in two lines are not shown.
        ContextualFlowRow(
            itemCount = specializations.size,
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(specs) {
                    top.linkTo(avatar.bottom, margin = 16.dp)
                    start.linkTo(parent.start, margin = 16.dp)
                    end.linkTo(parent.end, margin = 16.dp)
                    width = Dimension.fillToConstraints
                    // Gone lets the bottom items, which link to specs.bottom, sit close under the
                    // avatar instead of leaving room for an empty tag row.
                    visibility = if (specializations.isEmpty()) {
                        Visibility.Gone
                    } else {
                        Visibility.Visible
                    }
                },
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            maxLines = 2,
        ) { index ->
            specializations.getOrNull(index)?.let { SpecializationTag(it) }
        }

        // Padding is 22dp with no tags and 18dp with tags, and it is applied to the like icon,
        // rating row and experience text alike so all three share one top edge.
        val isSpecsEmpty = specializations.isEmpty()
        Image(
            painter = if (isLiked) {
                painterResource(R.drawable.ic_doctor_like_checked)
            } else {
                painterResource(R.drawable.ic_doctor_like)
            },
            contentDescription = "like",
            modifier = Modifier
                .constrainAs(like) {
                    // The icon's start is a fixed 40dp from the parent, independent of the
                    // avatar's position.
                    start.linkTo(parent.start, margin = 40.dp)
                    top.linkTo(specs.bottom)
                }
                .padding(top = if (isSpecsEmpty) 22.dp else 18.dp)
                .clickable(
                    enabled = isEnabled,
                    onClick = onLikeClick,
                )
        )

        Row(
            modifier = Modifier
                .constrainAs(ratingRef) {
                    top.linkTo(specs.bottom)
                    // Aligning with name.start puts the rating at avatar end plus 16dp, under the
                    // doctor's name.
                    start.linkTo(name.start)
                }
                .padding(top = if (isSpecsEmpty) 22.dp else 18.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The star is drawn only for a non-empty rating; an empty rating shows the no_rating
            // string alone.
            if (rating.isNotEmpty()) {
                Image(
                    painter = painterResource(R.drawable.ic_rating_star),
                    contentDescription = "rate",
                    modifier = Modifier
                        .padding(end = 10.dp)
                        .size(16.dp)
                        .align(Alignment.CenterVertically)
                )
            }
            body1Text(
                text = rating.ifEmpty { stringResource(R.string.no_rating) },
                color = AppTheme.colors.textSecondary
            )
        }

        body1Text(
            text = experienceTotalYears,
            modifier = Modifier
                .padding(top = if (isSpecsEmpty) 22.dp else 18.dp)
                .constrainAs(experience) {
                    top.linkTo(specs.bottom)
                    // This is the only child tied to the parent's bottom, giving the 18dp gap
                    // below the bottom row.
                    bottom.linkTo(parent.bottom, margin = 18.dp)
                    // Starting 36dp after the rating row's end, this text shifts right as the
                    // rating text grows.
                    start.linkTo(ratingRef.end, margin = 36.dp)
                    visibility = if (experienceTotalYears.isEmpty()) {
                        Visibility.Gone
                    } else {
                        Visibility.Visible
                    }
                },
            color = AppTheme.colors.textSecondary
        )
    }
}

/**
 * Each tag is 22dp tall, with a 1dp border rounded at 8dp and 8dp/4dp inner padding.
 */
@Composable
private fun SpecializationTag(it: String) {
    captionText(
        text = it,
        modifier = Modifier
            .height(22.dp)
            .fillMaxHeight()
            .border(
                width = 1.dp,
                color = AppTheme.colors.border,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(horizontal = 8.dp, vertical = 4.dp),
        color = AppTheme.colors.chipText
    )
}
