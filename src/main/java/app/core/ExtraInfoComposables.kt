/*
 * Defines a screen body as a composable lambda that lays out one heading and three text rows from
 * string resources in a single column.
 */
package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

object ExtraInfoComposables {

    /**
     * Applies the fixed 16.dp horizontal padding first and then the caller's padding values, so
     * the two add up. A 8.dp start inset, for example, places content 24.dp from the start edge.
     */
    val extraInfoContent = @Composable { paddingValues: PaddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp)
                .padding(paddingValues),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The extra 4.dp top padding adds to the heading's position; the column's 20.dp
            // spacing applies only between children.
            h1Text(
                text = stringResource(StringIds.arrival_time),
                modifier = Modifier.padding(top = 4.dp),
            )

            // These three rows keep their resource order, with 20.dp between each.
            infoRowText(
                text = stringResource(StringIds.doctor_call_details_first_raw),
            )

            infoRowText(
                text = stringResource(StringIds.doctor_call_details_second_raw),
            )

            infoRowText(
                text = stringResource(StringIds.doctor_call_details_third_raw),
            )

        }
    }

}
