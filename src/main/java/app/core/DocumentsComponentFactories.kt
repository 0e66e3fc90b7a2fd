/*
 * Builds the medical card's document editor and document page view models from providers. Each
 * holder keeps its dependencies as untyped providers and resolves all of them again on every
 * get(initParams) call. Each provider factory wraps a holder as a Provider of the screen's view
 * model Factory interface, whose create passes the init params back to the holder. Each injector
 * stores that factory in the fragment's viewModelFactory field. The holder is built first, then
 * the provider factory over it, then the injector hands the factory to the fragment.
 */
package app.core

/*
 * The documents component's factories, generated-style (ComponentFactory7 wires them): each builds
 * its view model from the component's providers.
 */

class DocumentEditHolder private constructor(
    private val documentsRepository: Provider<*>,
    private val filesRepository: Provider<*>,
    private val resourcesProvider: Provider<*>,
    private val analyticsProvider: Provider<*>,
    private val launchStarter: Provider<*>,
    private val router: Provider<*>,
    private val exceptionHandlers: Provider<*>,
) {
    /**
     * Each call builds a new view model with freshly resolved dependencies. A provider that
     * returns the wrong type fails here with a ClassCastException. filterIsInstance drops any list
     * element that is not an ExceptionHandler, so an empty or mismatched list yields no handlers
     * rather than an error.
     */
    fun get(initParams: CreateDocumentInitParams) = DocumentEditViewModel(
        initParams,
        documentsRepository.get() as DocumentsRepository,
        filesRepository.get() as FileStorage,
        resourcesProvider.get() as ResourcesProvider,
        analyticsProvider.get() as AnalyticsProvider,
        launchStarter.get() as LaunchStarter,
        router.get() as ScreenRouter,
        (exceptionHandlers.get() as List<*>).filterIsInstance<ExceptionHandler>(),
    )

    companion object {
        @JvmStatic
        fun create(
            documentsRepository: Provider<*>,
            filesRepository: Provider<*>,
            resourcesProvider: Provider<*>,
            analyticsProvider: Provider<*>,
            launchStarter: Provider<*>,
            router: Provider<*>,
            exceptionHandlers: Provider<*>,
        ) = DocumentEditHolder(documentsRepository, filesRepository, resourcesProvider, analyticsProvider, launchStarter, router, exceptionHandlers)
    }
}

class DocumentEditProviderFactory private constructor(private val holder: DocumentEditHolder) : Provider<DocumentEditViewModel.Factory> {
    /**
     * Each get returns a new anonymous factory, and all of them share the one holder.
     */
    override fun get() = object : DocumentEditViewModel.Factory {
        override fun create(initParams: CreateDocumentInitParams) = holder.get(initParams)
    }

    companion object {
        @JvmStatic
        fun create(holder: DocumentEditHolder) = DocumentEditProviderFactory(holder)
    }
}

class DocumentDownloadHolder private constructor(
    private val filesRepository: Provider<*>,
    private val systemMessageNotifier: Provider<*>,
    private val resourcesProvider: Provider<*>,
    private val analyticsProvider: Provider<*>,
    private val launchStarter: Provider<*>,
    private val router: Provider<*>,
    private val exceptionHandlers: Provider<*>,
) {
    /**
     * Same resolve-and-cast path as the editor's holder, but with a SystemMessageNotifier in place
     * of the documents repository.
     */
    fun get(initParams: DocumentParams) = DocumentDownloadViewModel(
        initParams,
        filesRepository.get() as FileStorage,
        systemMessageNotifier.get() as SystemMessageNotifier,
        resourcesProvider.get() as ResourcesProvider,
        analyticsProvider.get() as AnalyticsProvider,
        launchStarter.get() as LaunchStarter,
        router.get() as ScreenRouter,
        (exceptionHandlers.get() as List<*>).filterIsInstance<ExceptionHandler>(),
    )

    companion object {
        @JvmStatic
        fun create(
            filesRepository: Provider<*>,
            systemMessageNotifier: Provider<*>,
            resourcesProvider: Provider<*>,
            analyticsProvider: Provider<*>,
            launchStarter: Provider<*>,
            router: Provider<*>,
            exceptionHandlers: Provider<*>,
        ) = DocumentDownloadHolder(filesRepository, systemMessageNotifier, resourcesProvider, analyticsProvider, launchStarter, router, exceptionHandlers)
    }
}

class DocumentDownloadProviderFactory private constructor(
    private val holder: DocumentDownloadHolder,
) : Provider<DocumentDownloadViewModel.DownloadViewModelFactory> {
    /**
     * create forwards the document's params unchanged, so the view model sees exactly what the
     * screen was opened with.
     */
    override fun get() = object : DocumentDownloadViewModel.DownloadViewModelFactory {
        override fun create(initParams: DocumentParams) = holder.get(initParams)
    }

    companion object {
        @JvmStatic
        fun create(holder: DocumentDownloadHolder) = DocumentDownloadProviderFactory(holder)
    }
}

/** Sets the editor's view model factory, as ComponentFactory7 injects it. */
object DocumentEditInjector {
    @JvmStatic
    fun inject(fragment: CreateDocumentFragment, factory: DocumentEditViewModel.Factory) {
        // The fragment has no factory until this runs.
        fragment.viewModelFactory = factory
    }
}

/** Sets the document page's view model factory, as ComponentFactory7 injects it. */
object DocumentInfoInjector {
    @JvmStatic
    fun inject(fragment: DocumentInfoFragment, factory: DocumentDownloadViewModel.DownloadViewModelFactory) {
        // Overwrites any factory the fragment already holds.
        fragment.viewModelFactory = factory
    }
}
