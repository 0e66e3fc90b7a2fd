package app.core

/** A course screen's body: nothing yet, loading, or the loaded content. */
sealed interface UIState {
    object Empty : UIState
    object Loading : UIState
    object Content : UIState
}
