package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

/** Ends the flow quietly on a failure, which is logged. */
fun <T> Flow<T>.catchError(): Flow<T> = catch { error -> Logger2.e(error) }

/** The same, under the name the medical card's tabs and the chat use. */
fun <T> Flow<T>.catchAndLog(): Flow<T> = catchError()

/** The same, under the name the consultations tab and the subscription screens use for auth events. */
fun <T> Flow<T>.asEventFlow(): Flow<T> = catchError()
