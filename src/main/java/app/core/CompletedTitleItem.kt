/*
 * Shows a lazy-list heading through h1Text, using the completed string from CourseStringIds and
 * padded 16 dp from the start and 13 dp from the top.
 */
package app.core

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

object CompletedTitleItem {
    @Composable
    fun Content(scope: LazyItemScope) {
        h1Text(stringResource(CourseStringIds.completed), Modifier.padding(start = 16.dp, top = 13.dp))
    }
}
