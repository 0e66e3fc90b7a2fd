/*
 * Builds the meditation player's presenter and the meditation view model from untyped providers.
 * Each creator stores its providers and calls them only when a view model is built, casting each
 * result to the type the constructor needs. The factory providers wrap a creator in the Factory
 * interfaces the screens call, and the injector hands that factory to the promo fragment.
 */
package app.core

/*
 * The meditation component's factories, generated-style (DaggerMeditationComponent wires them): each builds its
 * view model from the component's providers.
 */

internal class PlayerPresenterCreator private constructor(
    private val hostManager: Provider<*>,
    private val analyticsProvider: Provider<*>,
    private val launchStarter: Provider<*>,
    private val screenRouter: Provider<*>,
    private val exceptionHandlers: Provider<*>,
) {
    /**
     * The request comes with each call, and everything else comes from the providers at that
     * moment. A provider that yields another type fails here with ClassCastException, and the
     * handler list keeps only its ExceptionHandler elements.
     */
    fun get(initParams: MeditationRequest) = PlayerPresenter(
        hostManager.get() as HostManager,
        initParams,
        analyticsProvider.get() as AnalyticsProvider,
        launchStarter.get() as LaunchStarter,
        screenRouter.get() as ScreenRouter,
        (exceptionHandlers.get() as List<*>).filterIsInstance<ExceptionHandler>(),
    )

    companion object {
        // The constructor is private, so create is the way in; it stores the providers without
        // calling any of them.
        @JvmStatic
        fun create(
            hostManager: Provider<*>,
            analyticsProvider: Provider<*>,
            launchStarter: Provider<*>,
            screenRouter: Provider<*>,
            exceptionHandlers: Provider<*>,
        ) = PlayerPresenterCreator(hostManager, analyticsProvider, launchStarter, screenRouter, exceptionHandlers)
    }
}

internal class PlayerPresenterFactoryProvider private constructor(
    private val creator: PlayerPresenterCreator,
) : Provider<PlayerPresenter.Factory2> {
    /**
     * Each get returns a fresh factory object, but all of them delegate to this one creator, so
     * every create builds a new presenter for the given request.
     */
    override fun get() = object : PlayerPresenter.Factory2 {
        override fun create(initParams: MeditationRequest) = creator.get(initParams)
    }

    companion object {
        @JvmStatic
        fun create(creator: PlayerPresenterCreator) = PlayerPresenterFactoryProvider(creator)
    }
}

class MeditationViewModelCreator private constructor(
    private val appRepository: Provider<*>,
    private val resourcesProvider: Provider<*>,
    private val systemMessageProvider: Provider<*>,
    private val analyticsProvider: Provider<*>,
    private val launchStarter: Provider<*>,
    private val screenRouter: Provider<*>,
    private val exceptionHandlers: Provider<*>,
) {
    /**
     * Same pattern as the player's creator but with no per-call argument: all seven providers are
     * resolved again on every call.
     */
    fun get() = MeditationViewModel(
        appRepository.get() as AppRepository,
        resourcesProvider.get() as ResourcesProvider,
        systemMessageProvider.get() as SystemMessageProvider,
        analyticsProvider.get() as AnalyticsProvider,
        launchStarter.get() as LaunchStarter,
        screenRouter.get() as ScreenRouter,
        (exceptionHandlers.get() as List<*>).filterIsInstance<ExceptionHandler>(),
    )

    companion object {
        @JvmStatic
        fun create(
            appRepository: Provider<*>,
            resourcesProvider: Provider<*>,
            systemMessageProvider: Provider<*>,
            analyticsProvider: Provider<*>,
            launchStarter: Provider<*>,
            screenRouter: Provider<*>,
            exceptionHandlers: Provider<*>,
        ) = MeditationViewModelCreator(
            appRepository, resourcesProvider, systemMessageProvider, analyticsProvider, launchStarter, screenRouter, exceptionHandlers,
        )
    }
}

class MeditationViewModelFactoryProvider private constructor(
    private val creator: MeditationViewModelCreator,
) : Provider<MeditationViewModel.Factory> {
    /**
     * Each factory it returns calls creator.get on every create, so no view model is cached here.
     */
    override fun get() = object : MeditationViewModel.Factory {
        override fun create() = creator.get()
    }

    companion object {
        @JvmStatic
        fun create(creator: MeditationViewModelCreator) = MeditationViewModelFactoryProvider(creator)
    }
}

/** Sets the promo screen's view model factory, as DaggerMeditationComponent injects it. */
object OpenMeditopiaFragmentInjector {
    @JvmStatic
    fun setViewModelFactory(instance: OpenMeditopiaFragment, factory: MeditationViewModel.Factory) {
        instance.viewModelFactory = factory
    }
}
