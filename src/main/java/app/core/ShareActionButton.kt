/*
 * Shows the localized share-action label through body1Text at a fixed width of 116 dp.
 */
package app.core

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

object ShareActionButton {
    @Composable
    fun Content() {
        body1Text(stringResource(CommonStrings.share_action), Modifier.width(116.dp))
    }
}
