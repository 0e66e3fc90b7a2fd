package app.core

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

// Forwards only non-null, non-empty text values.
internal suspend fun <T : CharSequence> Flow<T?>.collectNonEmptyText(
    collector: FlowCollector<T>
) {
    collect { value ->
        if (value?.isNotEmpty() == true) {
            collector.emit(value)
        }
    }
}

internal fun <T : CharSequence> Fragment.collectTextOnStart(
    flow: Flow<T?>,
    collector: suspend (T) -> Unit
) {
    collectInViewLifecycle {
        flow.collectNonEmptyText(FlowCollector(collector))
    }
}

// Forwards only non-null values.
internal suspend fun <T : Any> Flow<T?>.collectNonNull(collector: FlowCollector<T>) {
    collect { value ->
        if (value != null) {
            collector.emit(value)
        }
    }
}

internal fun <T : Any> Fragment.flowOnStart(
    flow: Flow<T?>,
    collector: suspend (T) -> Unit
) = collectOnStartViaUtil(flow, collector)

internal fun <T : Any> Fragment.collectOnStartViaUtil(
    flow: Flow<T?>,
    collector: suspend (T) -> Unit
) {
    collectInViewLifecycle {
        flow.collectNonNull(FlowCollector(collector))
    }
}

// Emits Unit each time the flow yields true.
internal suspend fun Flow<Boolean?>.collectTrueEmits(
    collector: FlowCollector<Unit>
) {
    collect { value ->
        if (value == true) {
            collector.emit(Unit)
        }
    }
}

internal fun Fragment.collectTrueOnStart(
    flow: Flow<Boolean?>,
    collector: suspend (Unit) -> Unit
) {
    collectInViewLifecycle {
        flow.collectTrueEmits(FlowCollector(collector))
    }
}

internal fun <T> Fragment.collectOnStart(
    flow: Flow<T>,
    collector: suspend (T) -> Unit
) {
    collectInViewLifecycle {
        flow.collect(FlowCollector(collector))
    }
}

/** [collectOnStart] under the name a screen renders its state by. */
internal fun <T> Fragment.state(flow: Flow<T>, collector: suspend (T) -> Unit) = collectOnStart(flow, collector)

// Runs the block in the view lifecycle scope, restarting it each time the view reaches STARTED.
internal fun Fragment.collectInViewLifecycle(collector: suspend () -> Unit) {
    // Reading viewLifecycleOwner throws when the fragment has no view, so call this only between
    // onCreateView and onDestroyView. The launched job ends when that view is destroyed.
    val owner = viewLifecycleOwner
    owner.lifecycleScope.launch {
        // The block is cancelled when the view drops below STARTED and starts afresh on return, so
        // a cold flow is collected again from its first value.
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            collector()
        }
    }
}

/** The helpers above under the name the screens call them by, with the fragment as argument. */
internal object FragmentFlows {
    fun collectTrueOnStart(fragment: Fragment, flow: Flow<Boolean?>, collector: suspend (Unit) -> Unit) =
        fragment.collectTrueOnStart(flow, collector)
}
