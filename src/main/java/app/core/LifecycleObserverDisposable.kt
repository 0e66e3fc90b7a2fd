/*
 * Removes the observer from the lifecycle when Compose disposes the effect; ObserveLifecycle
 * returns one from its DisposableEffect.
 */
package app.core

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleObserver
) : DisposableEffectResult {

    /**
     * Reads owner.lifecycle once, at construction, so dispose works on that lifecycle object.
     */
    constructor(
        owner: LifecycleOwner,
        observer: LifecycleEventObserver
    ) : this(owner.lifecycle, observer)

    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
