package app.core

interface ScreenProviderHolder {

    companion object {
        /**
         * Returns the SuspendingSource from the locator's suspendingSourceService accessor.
         */
        fun resolveHolder(provider: KoinServiceLocator): SuspendingSource =
            provider.suspendingSourceService()
    }
}
