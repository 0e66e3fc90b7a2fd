package app.core

/** A screen's load state: the treatment cycle shows Loading, Content or Error; the notifications list shows Empty or Nothing in place of its rows. */
enum class LoadingState {
    Loading,
    Content,
    Error,
    Empty,
    Nothing,
}
