/*
 * Draws the consultations tab's empty state as a full-size column stacked from the top and
 * centered horizontally: an icon, then a headline text and a secondary-colored body text, both
 * centered across the full width. The composable takes no parameters, so everything it shows comes
 * from the theme and from resources.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
public fun AppointmentEmptyStateUi() {
    // The background is applied before the 16dp padding, so the theme color also fills the side
    // margins. Arrangement.Top keeps the items at the top instead of spreading them over the full
    // height.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = AppTheme.colors.background)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Иконка в центре
        Image(
            painter = painterResource(DrawableRes.ic_stethoscope),
            contentDescription = "",
            modifier = Modifier.padding(top = 48.dp, bottom = 8.dp)
        )

        // Заголовок в центре
        h4Text(
            text = stringResource(StringResources.no_appointments),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 8.dp),
            textAlign = TextAlign.Center
        )

        // Подзаголовок в центре
        body2Text(
            text = stringResource(StringResources.go_to_home),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 8.dp),
            color = AppTheme.colors.textSecondary,
            textAlign = TextAlign.Center
        )
    }
}

/** The consultations tab's name for [AppointmentEmptyStateUi]. */
@Composable
fun AppointmentEmptyState() = AppointmentEmptyStateUi()
