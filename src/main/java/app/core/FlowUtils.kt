package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

/** Flow helpers for view models. */
object FlowUtils {
    /** The flow as a screen collects it: a repeated value is passed on once. */
    fun <T> prepare(flow: Flow<T>): Flow<T> = flow.distinctUntilChanged()
}
