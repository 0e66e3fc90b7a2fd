package app.core

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

class LifecycleObserverDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleObserver
) : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition or its key changes.
     */
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
