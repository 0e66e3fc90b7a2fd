package app.core

interface ServiceLocator {
    companion object {
        /**
         * Asks the provider on every call; nothing is cached here.
         */
        fun resolveService(provider: RepositoryProvider): FeedRepository = provider.feedService()
    }
}
