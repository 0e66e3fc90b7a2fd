/*
 * Draws a vertically scrolling column on a gray background, with one item per direct speciality
 * opened in direct appointment mode, followed by a footer.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
internal fun DirectSpecialists(
    specialists: SpecialistList?,
    modifier: Modifier = Modifier,
    onSelect: (SpecialityUiModel, AppointmentMode) -> Unit = { _, _ -> },
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.graySec)
            .verticalScroll(rememberScrollState())
    ) {
        // A null list or null directSpecialities draws no items, leaving only the footer; clicks
        // go to onSelect, which by default does nothing.
        specialists?.directSpecialities?.forEach {
            OrdinarySpecialistItem(it, AppointmentMode.DIRECTLY, onSpecialityClicked = onSelect)
        }
        SpecialistFooterItem()
    }
}
