package app.core

import android.app.Application

interface ServiceLocator {
    companion object {
        /** The application whose services are located; set once at its start. */
        lateinit var application: Application
            private set

        fun init(application: Application) {
            this.application = application
        }

        /**
         * Asks the provider on every call; nothing is cached here.
         */
        fun resolveService(provider: RepositoryProvider): FeedRepository = provider.feedService()
    }
}
