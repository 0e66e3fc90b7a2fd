/*
 * Supplies objects through companion functions: two return what a ComponentsProvider's getters
 * give, one builds a new ComponentsProvider, and three put their arguments, plus some newly built
 * initializers, into ordered lists of logout delegates, app initializers and auth delegates.
 * Nothing is kept between calls.
 */
package app.core

import android.app.Application

interface AppModule3 {

    companion object {

        fun provideCoreRepository(provider: ComponentsProvider): AppRouter {
            return provider.getAuthRouter()
        }

        fun provideStore(provider: ComponentsProvider): SuspendHandler {
            return provider.getUONICEAuthHandler()
        }

        /**
         * The cast throws ClassCastException if the Application does not implement LogoutDelegate;
         * the list keeps the written order, with the application first.
         */
        fun provideLogoutDelegates(
            application: Application,
            chatDataLogoutDelegate: ChatClearAction,
            authLogoutDelegate: AuthLogoutDelegate,
            accoutLogoutDelegate: LogoutUseCase,
            subscriptionLogoutDelegate: SuspendTask,
            cryptoLogoutDelegate: CryptoLogoutDelegate,
            proposalLogoutDelegate: ProposalCache,
            pillsLogoutDelegate: SubscribeHandler,
        ): List<LogoutDelegate> =
            listOfNotNull(
                application as LogoutDelegate,
                subscriptionLogoutDelegate,
                cryptoLogoutDelegate,
                chatDataLogoutDelegate,
                accoutLogoutDelegate,
                authLogoutDelegate,
                proposalLogoutDelegate,
                pillsLogoutDelegate,
            )

        /**
         * Six entries, in this order; the three no-argument initializers are built anew on each
         * call and the spread adds one element.
         */
        fun provideInitializers(
            debugDrawerInitializer: LocaleAppInitializer,
            coilInitializer: ImageLoaderInitializer,
            timberDebugInitializer: TimberDebugInitializer,
            timberReleaseInitializer: LoggingTreesInitializer,
            sdkInitializer: SdkInitializer,
        ): List<AppInitializer> =
            listOf(
                coilInitializer,
                BuiltInInitializer(),
                DefaultInitializer(),
                StandaloneInitializer(),
                sdkInitializer,
                *arrayOf(timberReleaseInitializer),
            )

        /**
         * The list order is account, proposal, chat, pills, not the parameter order.
         */
        fun provideAuthDelegates(
            chatAuthDelegate: ChatAuthDelegate,
            accountAuthDelegate: AccountAuthDelegate,
            proposalAuthDelegate: ProposalAuthDelegate,
            pillsAuthDelegate: PillsAuthDelegate,
        ): List<AuthDelegate> =
            listOf(
                accountAuthDelegate,
                proposalAuthDelegate,
                chatAuthDelegate,
                pillsAuthDelegate,
            )

        /**
         * Each call returns a new ComponentsProvider instance.
         */
        fun provideProviderFactory(): ComponentsProvider = ComponentsProvider()
    }
}
