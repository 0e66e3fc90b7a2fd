/*
 * Renders the weight row: its value is the first record field whose code equals the weight profile
 * value, or an empty string if none matches, followed by the weight unit string.
 */
package app.core

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal class WeightItemContent(
    private val items: List<MedCardRecordField>, private val onClick: () -> Unit
) {
    @Composable
    fun LazyItemScope.WeightItem() {
        UserDataItem(StringResources.weight,
            CommonDrawableRes.ic_arrow_down,
            items.firstOrNull { it.code == ProfileField.Weight.value }?.fieldValue ?: "",
            onClick,
            stringResource(StringResources.weight_dimension))
    }
}
