package app.core

import kotlinx.coroutines.flow.MutableStateFlow

/** Sets the state's [MutableStateFlow.value], as the view models' `setValue` calls read. */
fun <T> MutableStateFlow<T>.setValue(value: T) {
    this.value = value
}
