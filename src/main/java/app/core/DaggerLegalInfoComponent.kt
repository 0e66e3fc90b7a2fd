package app.core

/**
 * The legal info screen's component, generated-style: it gives the fragment the presenter's
 * factory (ClientProviderFactory) over the LegalInfoDependencies.
 */
class DaggerLegalInfoComponent private constructor(private val d: LegalInfoDependencies) : LegalInfoComponent {

    override fun install(fragment: LegalInfoFragment) {
        fragment.viewModelFactory = ClientProviderFactory(AgreementDocumentPresenterCreator(d))
    }

    class Builder {
        private var legalInfoDependencies: LegalInfoDependencies? = null

        fun legalInfoDependencies(dependencies: LegalInfoDependencies) = apply { legalInfoDependencies = dependencies }

        fun build(): LegalInfoComponent = DaggerLegalInfoComponent(checkNotNull(legalInfoDependencies))
    }

    companion object {
        fun builder() = Builder()
    }
}

/** Builds the legal info's presenter from the LegalInfoDependencies, for ClientProviderFactory. */
class AgreementDocumentPresenterCreator(private val d: LegalInfoDependencies) {
    fun create() = AgreementDocumentPresenter(
        d.agreementsInteractor,
        d.systemMessageProvider,
        d.resourcesProvider,
        d.fileStorage,
        d.nonFatalExceptionsLogger,
        d.componentsProvider,
        d.launchStarter,
        d.analyticsProvider,
        d.screenRouter,
        d.items.filterIsInstance<DefaultExceptionHandler>(),
    )
}
