/*
 * Draws a loading skeleton of the main screen as fixed-size rounded blocks in
 * AppTheme.colors.shimmer over the screen background, with shimmer() applied to the whole layout.
 * MainScreenShimmer uses a ConstraintLayout to place a title bar, a subtitle bar, two side-by-side
 * cards and a column of rows. Each row comes from BoxWith2RowShimmer, which draws a square
 * thumbnail beside two text lines. No state is kept, and every size is a fixed dp value.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

/**
 * One placeholder list row, 64dp high with 16dp side padding. The caller's modifier is applied
 * before that padding.
 */
@Composable fun BoxWith2RowShimmer(modifier: Modifier = Modifier) {
  Row(
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top,
    modifier = modifier.padding(horizontal = 16.dp)
      .fillMaxWidth().height(64.dp),
  ) {
    Box(
      modifier = Modifier.size(64.dp).background(
        AppTheme.colors.shimmer,
        RoundedCornerShape(12.dp),
      ),
    )
    Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
      modifier = Modifier.fillMaxHeight().padding(start=16.dp).fillMaxWidth().weight(1f),
    ) {
      // Padding comes before background, so the 14dp top gap stays transparent and only the
      // 114x16dp bar is filled.
      Box(
        modifier = Modifier.padding(top=14.dp)
.background(
          AppTheme.colors.shimmer,
          RoundedCornerShape(20.dp),
        ).size(width=114.dp, height=16.dp),
      )
      Box(
        modifier = Modifier.padding(top=10.dp)
.background(
          AppTheme.colors.shimmer,
          RoundedCornerShape(20.dp),
        ).size(width=198.dp, height=10.dp),
      )
    }
  }
}

@Composable
fun MainScreenShimmer() {
  val modifier = Modifier.fillMaxSize().background(AppTheme.colors.background).shimmer().padding(top=24.dp
)
  ConstraintLayout(
    modifier = modifier,
  ) {
      val (header, subtitle, card, detail, footer) = createRefs()
      Box(
        modifier = Modifier.constrainAs(header) {
          // This margin is measured from the parent's padded top, so the bar starts 24 + 71 = 95dp
          // below the screen's top edge.
          top.linkTo(parent.top, margin = 71.dp)
          start.linkTo(parent.start, margin = 16.dp)
        }.size(width = 169.dp, height = 24.dp)
.background(
          AppTheme.colors.shimmer,
          RoundedCornerShape(20.dp),
        ),
      )
      Box(
        modifier = Modifier.constrainAs(subtitle) {
          top.linkTo(header.bottom, margin = 16.dp)
          start.linkTo(parent.start, margin = 16.dp)
        }.size(width = 291.dp, height = 16.dp)
.background(
          AppTheme.colors.shimmer,
          RoundedCornerShape(20.dp),
        ),
      )
      Box(
        modifier = Modifier.constrainAs(card){
          top.linkTo(subtitle.bottom, margin = 20.dp)
          start.linkTo(parent.start, margin = 16.dp)
          // Card and detail link to each other and both use fillToConstraints, so they form a
          // chain that splits the free width. On a 360dp screen, 360 - 3×16 = 312dp leaves 156dp
          // each.
          end.linkTo(detail.start, margin = 16.dp)
          width = Dimension.fillToConstraints
        }.height(204.dp)
.background(
          AppTheme.colors.shimmer,
          RoundedCornerShape(12.dp),
        ),
      )
      Box(
        modifier = Modifier.constrainAs(detail){
          top.linkTo(subtitle.bottom, margin = 20.dp)
          start.linkTo(card.end)
          end.linkTo(parent.end, margin = 16.dp)
          width = Dimension.fillToConstraints
        }.height(204.dp)
.background(
          AppTheme.colors.shimmer,
          RoundedCornerShape(12.dp),
        ),
      )
      Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.constrainAs(footer) {
          top.linkTo(card.bottom, margin = 16.dp)
          // Linking the start and end to the parent centers the column horizontally.
          start.linkTo(parent.start)
          end.linkTo(parent.end)
        },
      ) {
        // Four rows, 16dp apart, start 16dp below the card.
        repeat(4) {
          BoxWith2RowShimmer()
        }
      }
  }
}
