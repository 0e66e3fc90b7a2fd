/*
 * Renders the blood type row from the record fields: the first field whose code equals the blood
 * type profile value supplies the text, or an empty string if none matches.
 */
package app.core

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class BloodTypeItemContent(
    private val items: List<MedCardRecordField>, private val onClick: () -> Unit
) {
    @Composable
    fun LazyItemScope.BloodTypeItem() {
        UserDataItem(
            StringResources.blood_type,
            CommonDrawableRes.ic_arrow_down,
            items.firstOrNull { it.code == ProfileField.BloodType.value }?.fieldValue ?: "",
            onClick,
        )
    }
}
