/*
 * Emits one tag item for each of the document's tags, in list order. When tags is null, nothing is
 * emitted.
 */
package app.core

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable

class FlowRowItems(private val document: DocumentPresentationModel) {
    @Composable
    fun layoutItems(flowRowScope: FlowRowScope) {
        document.tags?.forEach { tag -> showTagItemContent(tag) }
    }
}
