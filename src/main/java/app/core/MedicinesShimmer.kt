/*
 * Draws a static grey skeleton of a medicines screen, shown while the real content loads. Every
 * placeholder block is a Box or Spacer painted with the same theme colour and rounded corners,
 * stacked in one Column that carries the shimmer modifier, so the whole skeleton is drawn by that
 * single modifier. The blocks run top to bottom: a title bar, a subtitle and a text line, a row of
 * square tiles, a second header with two text lines, a tall 44dp bar, and two list rows each with
 * an icon square and two lines.
 */
package app.core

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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Takes no parameters and holds no state, so it renders the same layout every time it is composed.
 */
@Composable
internal fun MedicinesShimmer() {
    // The fill colour is read once, before ProvideAppTheme wraps the content, and the same value
    // is passed to every block below.
    val rotationValue = AppTheme.colors.rotationValue
    // All blocks are composed inside ProvideAppTheme, so everything laid out below sits within
    // that theme provider.
    ProvideAppTheme {
        // The 90dp top padding shifts the skeleton down. In the boxes that call size before
        // fillMaxWidth, the fixed width from size comes first and fillMaxWidth cannot widen it, so
        // the block stays 169dp or 120dp wide. Blocks that set only height then fillMaxWidth span
        // the full width minus their start and end padding, e.g. the text line with start 16dp and
        // end 53dp.
        Column(
            modifier = Modifier.fillMaxWidth().padding(
                top = 90.dp
            ).shimmer(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = {
                Box(
                    modifier = Modifier.padding(start = 16.dp).size(
                        width = 169.dp,
                        height = 24.dp
                    ).background(rotationValue, RoundedCornerShape(20.dp))
                )
                Box(
                    modifier = Modifier.padding(start = 16.dp, top = 28.dp).size(
                        width = 120.dp,
                        height = 16.dp
                    ).fillMaxWidth().background(
                        rotationValue,
                        RoundedCornerShape(12.dp)
                    )
                )
                Box(
                    modifier = Modifier.padding(start = 16.dp, top = 10.dp, end = 53.dp)
                        .height(10.dp).fillMaxWidth().background(rotationValue, RoundedCornerShape(12.dp))
                )
                Row(
                    modifier = Modifier.padding(top = 28.dp).height(128.dp).fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                    content = {
                        repeat(3) {
                            // Padding comes before size and background, so each tile paints a
                            // 128dp square and leaves an unpainted 16dp gap to its left; three
                            // tiles need 3 × (16 + 128) = 432dp of row width.
                            Spacer(
                                modifier = Modifier.padding(start = 16.dp).size(128.dp).background(
                                    rotationValue,
                                    RoundedCornerShape(12.dp)
                                )
                            )
                        }
                    }
                )
                Box(
                    modifier = Modifier.padding(start = 16.dp, top = 21.dp).size(
                        width = 120.dp,
                        height = 16.dp
                    ).fillMaxWidth().background(
                        rotationValue,
                        RoundedCornerShape(12.dp)
                    )
                )
                Box(
                    modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp).height(16.dp)
                        .fillMaxWidth().background(
                            rotationValue,
                            RoundedCornerShape(20.dp)
                        )
                )
                Box(
                    modifier = Modifier.padding(start = 16.dp, top = 6.dp).size(
                        width = 73.dp,
                        height = 10.dp
                    ).fillMaxWidth().background(
                        rotationValue,
                        RoundedCornerShape(20.dp)
                    )
                )
                Box(
                    modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp)
                        .height(44.dp).fillMaxWidth().background(
                            rotationValue,
                            RoundedCornerShape(10.dp)
                        )
                )
                repeat(2) {
                    // Each of the two list rows is 64dp tall with a 7dp top gap. Inside it the
                    // 44dp icon square is pushed down 10dp, and the two text lines beside it start
                    // 19dp and then 8dp lower, 103dp and 268dp wide.
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(
                            start = 16.dp,
                            top = 7.dp
                        ).height(64.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                        content = {
                            Spacer(
                                modifier = Modifier.padding(top = 10.dp).size(44.dp).background(
                                    rotationValue,
                                    RoundedCornerShape(8.dp)
                                ).padding(end = 6.dp)
                            )
                            Column(
                                modifier = Modifier.padding(horizontal = 16.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                                content = {
                                    Spacer(
                                        modifier = Modifier.padding(top = 19.dp).size(
                                            width = 103.dp,
                                            height = 10.dp
                                        ).background(
                                            rotationValue,
                                            RoundedCornerShape(20.dp)
                                        )
                                    )
                                    Spacer(
                                        modifier = Modifier.padding(top = 8.dp).size(
                                            width = 268.dp,
                                            height = 10.dp
                                        ).background(
                                            rotationValue,
                                            RoundedCornerShape(20.dp)
                                        )
                                    )
                                }
                            )
                        }
                    )
                }
            }
        )
    }
}
