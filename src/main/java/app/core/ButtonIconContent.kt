/*
 * Supplies a button's row content: a progress indicator while loading, otherwise a fixed icon
 * image.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

internal class ButtonIconContent(private val loading: Boolean) {
    @Composable
    fun buttonContent(scope: RowScope) {
        // The flag is fixed at construction, so a change in loading state needs a new instance.
        if (loading) {
            circularProgress()
        } else {
            // A null contentDescription marks the icon as decorative for accessibility services.
            Image(
                painter = painterResource(PolicyDrawables.ic_esia),
                contentDescription = null
            )
        }
    }
}
