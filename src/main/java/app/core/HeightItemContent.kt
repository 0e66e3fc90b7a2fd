/*
 * Renders the height row: its value is the first record field whose code equals the height profile
 * value, or an empty string if none matches, followed by the height unit string.
 */
package app.core

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal class HeightItemContent(
    private val items: List<MedCardRecordField>, private val onClick: () -> Unit
) {
    @Composable
    fun LazyItemScope.HeightItem() {
        UserDataItem(StringResources.height,
            CommonDrawableRes.ic_arrow_down,
            items.firstOrNull { it.code == ProfileField.Height.value }?.fieldValue ?: "",
            onClick,
            stringResource(StringResources.height_dimension))
    }
}
