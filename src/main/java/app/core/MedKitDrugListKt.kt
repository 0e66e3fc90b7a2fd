/*
 * Renders a medkit section: a heading and a description, then a horizontally scrolling row of
 * rounded 128dp tiles, one per entry of medKitTypes. Each tile shows the entry's name above an
 * image that Coil loads asynchronously from a density-specific URL. The entry's background string
 * sets the tile's fill color, and taps are reported through onDrugClick.
 */
package app.core

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter

/**
 * @param medKitTypes medicine drug
 * @param onDrugClick callback for click on any drug
 */
@Composable
fun MedKitDrugList(
    medKitTypes: ItemList<MedkitType>,
    onDrugClick: (MedkitType) -> Unit = {},
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        h4Text(
            text = stringResource(id = MedicinesStrings.medkits),
            modifier = Modifier.padding(start = 16.dp, top = 14.dp, end = 16.dp)
        )
        body2Text(
            text = stringResource(id = MedicinesStrings.medkits_description),
            modifier = Modifier.padding(start = 16.dp, top = 4.dp, end = 16.dp)
        )
        LazyRow(modifier = Modifier.padding(top = 17.dp)) {
            // Items are read by index, so the row holds medKitTypes.size tiles; an empty list
            // shows only the two header texts.
            items(medKitTypes.size) { index ->
                val drug = medKitTypes[index]
                // The 16dp start inset goes to the element equal to medKitTypes[0], giving the row
                // a leading margin, while every tile keeps a 16dp end gap. parseColor throws
                // IllegalArgumentException when background is not a recognized color string. The
                // clip comes before the ripple, so the ripple stays inside the rounded corners.
                Box(
                    modifier = Modifier
                        .padding(start = if (medKitTypes[0] == drug) 16.dp else 0.dp, end = 16.dp)
                        .size(128.dp)
                        .background(Color(AndroidColor.parseColor(drug.background)), RoundedCornerShape(12.dp))
                        .clip(RoundedCornerShape(12.dp))
                        .clickableWithRipple(onClick = { onDrugClick(drug) })
                ) {
                    // Screen density is passed to forDensity to choose which image URL to load.
                    val density: Float =
                        LocalContext.current.resources.displayMetrics.density
                    // Remembered across recompositions; the image loads in the background and is
                    // drawn once it arrives.
                    val painter =
                        rememberAsyncImagePainter(
                            model = drug.imageUrls.forDensity(density)
                        )
                    body1Text(
                        text = drug.name,
                        modifier = Modifier.padding(
                            start = 16.dp,
                            top = 16.dp,
                            end = 16.dp,
                            bottom = 1.dp
                        )
                    )
                    // Box stacks its children, so the 36dp top padding places the image below the
                    // name. Across the tile, 21 + 86 + 21 = 128 dp fills the width exactly, and 36
                    // + 86 = 122 dp fits within the height.
                    Image(
                        painter = painter,
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = 21.dp, top = 36.dp, end = 21.dp)
                            .size(86.dp)
                            .fillMaxSize()

                    )
                }
            }
        }
    }
}
