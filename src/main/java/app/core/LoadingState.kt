package app.core

/** What the notifications list shows in place of its rows while it holds none. */
enum class LoadingState {
    Loading,
    Error,
    Empty,
    Nothing,
}
