/*
 * Draws the pill-courses header block: a title, a description and a full-width add button, stacked
 * top-aligned in a padded column. A tap on the button only forwards to the caller's
 * onAddButtonClick.
 */
package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
internal fun PillboxItemRenderer(
    onAddButtonClick: () -> Unit,
) {
    // The column has no bottom padding, so the block ends with the button's own 8.dp bottom
    // padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, top = 28.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        h4Text(
            text = stringResource(id = MedicinesStrings.medicines_pill_courses)
        )

        body2Text(
            text = stringResource(id = MedicinesStrings.medicines_pill_courses_description),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp)
        )

        // The label is upper-cased in code rather than by the button. Kotlin's uppercase() is
        // locale-invariant, so it converts the same way under every device locale.
        AppButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(PaddingValues(top = 13.dp, bottom = 8.dp)),
            text = stringResource(id = StringResources.add).uppercase(),
            onClick = { onAddButtonClick() },
            elevation = null,
        )
    }
}
