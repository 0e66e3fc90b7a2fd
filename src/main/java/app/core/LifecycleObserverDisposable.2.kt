package app.core

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    /**
     * Detaches the observer when the effect is disposed, ending its lifecycle callbacks.
     */
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
