package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/** A review's placeholder while the reviews load. */
@Composable
fun reviewShimmerItem() {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp).shimmer()) {
        Spacer(Modifier.size(width = 120.dp, height = 14.dp).background(AppTheme.colors.shimmer, RoundedCornerShape(12.dp)))
        repeat(2) {
            Spacer(Modifier.padding(top = 8.dp).height(12.dp).fillMaxWidth().background(AppTheme.colors.shimmer, RoundedCornerShape(12.dp)))
        }
    }
}

/** The reviews tab of a doctor nobody has reviewed yet. */
@Composable
fun emptyReviewState() {
    body1Text(
        text = stringResource(R.string.doctor_reviews_empty),
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        color = AppTheme.colors.textSecondary,
    )
}

/** A line of text under the date chips (the chosen day). */
@Composable
fun InlineError(text: String, modifier: Modifier = Modifier, color: Color = AppTheme.colors.textError) {
    body1Text(text = text, modifier = modifier, color = color)
}

/** The date and time tab of a doctor with no free time: the way back to the speciality's doctors. */
@Composable
fun chooseDoctorButton(onClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        body1Text(text = stringResource(R.string.telemed_date_time_empty), color = AppTheme.colors.textSecondary)
        AppButton(onClick = onClick, text = stringResource(R.string.telemed_date_time_choose_doctor))
    }
}
