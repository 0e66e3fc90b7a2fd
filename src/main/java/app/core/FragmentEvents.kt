package app.core

import androidx.fragment.app.Fragment
import kotlinx.coroutines.flow.Flow

/**
 * Runs [handler] for each event of [events] while the view is started. A null or false value is
 * no event (a flag that was reset); the handler reports back to its view model once it has acted.
 */
internal fun <T> Fragment.collectEvents(
    events: Flow<T?>,
    handler: suspend (T) -> Unit
) {
    collectInViewLifecycle {
        events.collect { event ->
            if (event != null && event != false) {
                handler(event)
            }
        }
    }
}

/** [collectTextOnStart]: each non-empty text of [flow] while the view is started. */
internal fun <T : CharSequence> Fragment.observeOnStart(
    flow: Flow<T?>,
    collector: suspend (T) -> Unit
) = collectTextOnStart(flow, collector)
