package app.core

/** Hands out the feature repositories that [ServiceLocator] resolves. */
interface RepositoryProvider {
    fun feedService(): FeedRepository
}
