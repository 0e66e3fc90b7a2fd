/*
 * Disposal result that does nothing when its effect leaves composition.
 */
package app.core

import androidx.compose.runtime.DisposableEffectResult

internal class SelectAllDisposable : DisposableEffectResult {
    override fun dispose() {
        // no-op
    }
}
