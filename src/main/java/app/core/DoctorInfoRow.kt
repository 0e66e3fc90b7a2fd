/*
 * Draws one clickable doctor card in Compose: an avatar at left, then name, specialization, a
 * wrapping row of tags, and rating beside experience, with an optional like icon at top right and
 * a divider at the bottom. Every child sits in a single ConstraintLayout, and the vertical chain
 * runs avatar and name, then specialization, tags, rating, and finally the divider. Empty or zero
 * inputs hide pieces through visible, invisible or gone rather than dropping composables, so every
 * reference stays valid. Each tag is drawn by the private chip composable at the end.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ContextualFlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

/**
 * Only avatarUrl, doctorFullName and experienceYears are required. Every other parameter defaults
 * to a hidden or empty state: for example, rating "" shows the no-rating string, and showLike
 * false keeps the like icon invisible.
 */
@Suppress("LongParameterList")
@Composable
fun DoctorInfoRow(
    avatarUrl: String,
    doctorFullName: String,
    experienceYears: Int,
    modifier: Modifier = Modifier,
    specialization: String = "",
    specializationColor: Color = AppTheme.colors.textSecondary,
    isLiked: Boolean = false,
    isLikeEnabled: Boolean = false,
    showLike: Boolean = false,
    rating: String = "",
    tags: ItemList<String> = emptyItemList(),
    onLikeClick: () -> Unit = {},
    onClick: () -> Unit = {}
) {
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background)
            .clickableItem { onClick() }
    ) {
        // Each reference is bound to exactly one child through constrainAs. A reference can be
        // linked before its child is declared, as the name links to likeRef here.
        val (
            avatarRef,
            fullNameRef,
            specializationRef,
            tagsRef,
            ratingRef,
            experienceRef,
            likeRef,
            dividerRef
        ) = createRefs()

        AvatarImage(
            model = avatarUrl,
            contentDescription = "doctorAvatar",
            modifier = Modifier
                .size(64.dp)
                .clip(RoundedCornerShape(20.dp))
                .constrainAs(avatarRef) {
                    // The avatar is pinned 20dp from the top, and the name starts 12dp below the
                    // avatar's top edge.
                    top.linkTo(parent.top, margin = 20.dp)
                    start.linkTo(parent.start, margin = 16.dp)
                },
            fallback = painterResource(R.drawable.ic_doctor_avatar_placeholder),
            placeholder = painterResource(R.drawable.ic_doctor_avatar_placeholder),
            error = painterResource(R.drawable.ic_doctor_avatar_placeholder),
            contentScale = ContentScale.Crop
        )

        body1Text(
            text = doctorFullName,
            modifier = Modifier.constrainAs(fullNameRef) {
                top.linkTo(avatarRef.top, margin = 12.dp)
                start.linkTo(avatarRef.end, margin = 16.dp)
                // With fillToConstraints, the name's width is exactly the space between the avatar
                // end plus 16dp and the like icon start minus 16dp. Long names wrap to at most two
                // lines inside that space.
                end.linkTo(likeRef.start, margin = 16.dp)
                width = Dimension.fillToConstraints
            },
            maxLines = 2
        )

        subtitle2Text(
            text = specialization,
            modifier = Modifier.constrainAs(specializationRef) {
                top.linkTo(fullNameRef.bottom, margin = 4.dp)
                start.linkTo(avatarRef.end, margin = 16.dp)
                // Invisible keeps the slot's measured height, so an empty specialization leaves a
                // gap and the tags below still anchor to its bottom edge.
                if (specialization.isNotEmpty()) visible() else invisible()
            },
            color = specializationColor
        )

        // The row asks for items by index, and getOrNull makes an index outside the list compose
        // nothing.
        ContextualFlowRow(
            itemCount = tags.size,
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(tagsRef) {
                    top.linkTo(specializationRef.bottom, margin = 10.dp)
                    end.linkTo(parent.end, margin = 16.dp)
                    start.linkTo(fullNameRef.start)
                    width = Dimension.fillToConstraints
                    // Gone collapses the tag row to zero size, so rating and experience then sit
                    // right under the specialization. Their top padding of 32dp instead of 18dp
                    // makes up for the missing tags.
                    if (tags.isNotEmpty()) visible() else gone()
                },
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) { index ->
            tags.getOrNull(index).let { tag ->
                if (tag != null) SpecializationTag(text = tag)
            }
        }

        // The rating row starts at the name's left edge, not the avatar's.
        Row(
            modifier = Modifier
                .constrainAs(ratingRef) {
                    top.linkTo(tagsRef.bottom)
                    start.linkTo(fullNameRef.start)
                }
                .padding(top = if (tags.isNotEmpty()) 18.dp else 32.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The star is shown only with a real rating. Otherwise only the fallback text appears.
            if (rating.isNotEmpty()) {
                Image(
                    painter = painterResource(R.drawable.ic_rating_star),
                    contentDescription = "rate",
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(
                            start = 0.dp,
                            top = 0.dp,
                            end = 10.dp,
                            bottom = 0.dp
                        )
                        .size(16.dp),
                )
            }
            body1Text(
                text = if (rating.isEmpty()) stringResource(CommonStrings.no_rating) else rating,
                color = AppTheme.colors.textSecondary
            )
        }

        // The plural form is chosen by experienceYears and also formatted with it; for example, 5
        // picks the form for five and inserts 5. That phrase is then placed into the experience
        // string.
        body1Text(
            text = stringResource(
                CommonStrings.experience,
                pluralStringResource(PluralRes.plurals_years, experienceYears, experienceYears),
            ),
            modifier = Modifier
                .constrainAs(experienceRef) {
                    top.linkTo(tagsRef.bottom)
                    bottom.linkTo(dividerRef.top, margin = 18.dp)
                    // This sits 36dp after the rating row's end. It shares the rating's top link
                    // and padding, so both appear on one line.
                    start.linkTo(ratingRef.end, margin = 36.dp)
                    // Zero or negative years remove the experience text entirely.
                    if (experienceYears > 0) visible() else gone()
                }
                .padding(top = if (tags.isNotEmpty()) 18.dp else 32.dp),
            color = AppTheme.colors.textSecondary
        )

        // The icon reflects isLiked, but taps reach onLikeClick only when isLikeEnabled is true.
        Image(
            painter = painterResource(
                if (isLiked) {
                    R.drawable.ic_doctor_like_checked
                } else {
                    R.drawable.ic_doctor_like
                }
            ),
            contentDescription = "like",
            modifier = Modifier
                .constrainAs(likeRef) {
                    top.linkTo(fullNameRef.top)
                    end.linkTo(parent.end, margin = 16.dp)
                    // Invisible rather than gone keeps the icon's width, so the name still stops
                    // 16dp before it.
                    if (showLike) visible() else invisible()
                }
                .clickable(onClick = onLikeClick, enabled = isLikeEnabled)
        )

        HorizontalDivider(
            modifier = Modifier
                .padding(horizontal = 32.dp)
                .constrainAs(dividerRef) {
                    top.linkTo(ratingRef.bottom, margin = 18.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            color = AppTheme.colors.divider
        )
    }
}

@Composable
private fun SpecializationTag(text: String) {
    // The border is applied before the padding, so the 8dp and 4dp padding falls inside the
    // rounded outline of the fixed 22dp chip.
    captionText(
        text = text,
        modifier = Modifier
            .height(22.dp)
            .fillMaxHeight()
            .border(
                width = 1.dp,
                color = AppTheme.colors.border,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(horizontal = 8.dp, vertical = 4.dp),
        color = AppTheme.colors.tagText
    )
}
