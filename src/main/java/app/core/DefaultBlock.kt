package app.core

/**
 * No-op callback that ignores the response.
 */
class DefaultBlock : (suspend (ApiResponse) -> Unit) {
    /**
     * Used as the starting value in BlockHolder.
     */
    override suspend fun invoke(response: ApiResponse) {}
}
