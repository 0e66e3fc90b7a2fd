/*
 * Renders a scrollable column with a header, one urgent-mode row per speciality and a footer. Row
 * clicks go to the caller's callback.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Список срочных специалистов; во время загрузки поверх него показывается индикатор
 */
@Composable
fun UrgentSpecialists(
    modifier: Modifier = Modifier,
    specialits: ImmutableList<SpecialityUiModel> = persistentListOf(),
    isLoading: Boolean = false,
    onSpecialistUrgentPress: (id: SpecialityUiModel, visible: AppointmentMode) -> Unit = { _, _ -> }
) {
    // Because the background comes before the padding, the bottom 16dp keeps the background
    // colour. Alpha sits before verticalScroll, so the whole scrolled content is faded to 0.2
    // while loading.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppThemeColors.colors.background)
            .padding(bottom = 16.dp)
            .alpha(if (isLoading) 0.2f else 1f)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SpecialistUrgentHeaderItem()

        // Rows appear in list order. An empty list leaves only the header and footer.
        for (item in specialits) {
            OrdinarySpecialistItem(
                model = item,
                type = AppointmentMode.URGENTLY,
                onSpecialityClicked = onSpecialistUrgentPress
            )
        }
        SpecialistFooterItem()
    }

    // The box is emitted after the column, not inside it, so the spinner stays out of the scroll.
    // How the two stack depends on the caller's parent layout.
    if (isLoading) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            circularProgress()
        }
    }
}
