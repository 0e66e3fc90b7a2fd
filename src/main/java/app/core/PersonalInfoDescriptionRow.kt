/*
 * Draws one lazy-list row holding the additional personal-info description text, and switches it
 * to a warning look while the shared boolean state is true.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * isWarning is read during composition, so a change to its value recomposes the row with or
 * without the icon and the warning color.
 */
internal class PersonalInfoDescriptionRow(private val isWarning: State<Boolean>) {
    @Composable
    fun LazyItemScope.DescriptionRow() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon appears only in the warning state; its 12 dp end padding keeps it apart
            // from the text that follows.
            if (isWarning.value) {
                Image(
                    painterResource(ExtraDrawableIds.ic_warning),
                    contentDescription = "warning",
                    modifier = Modifier.padding(end = 12.dp)
                )
            }
            // Text color follows the same flag as the icon, so both switch together: textWarning
            // when true, textDefault otherwise.
            body2Text(
                text = stringResource(ExtraStringResources.personal_info_description_additionally),
                color = if (isWarning.value) AppTheme.colors.textWarning else AppTheme.colors.textDefault,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
