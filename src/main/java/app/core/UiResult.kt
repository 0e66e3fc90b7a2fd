package app.core

/** A screen's content: loading, loaded with [UiResultSuccess.data], or failed with a message. */
sealed class UiResult {
    class UiResultLoading : UiResult()

    class UiResultSuccess<T>(val data: T) : UiResult()

    class UiResultError(val message: String?) : UiResult()
}
