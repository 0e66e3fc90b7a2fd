package app.core

/**
 * The backend's resources: hyperlink texts (agreements) and clinics. [ResourcesRepository] loads
 * and caches them; Koin binds it under this type ([DiModuleKt]).
 */
interface Facade {
    suspend fun loadResources(): ResourceLinks
    fun getPrimaryList(): List<Any>
    fun getSecondaryList(): List<*>

    /** The agreement texts with their links, as loaded. */
    suspend fun getAgreements(): List<AgreementKmpModel> =
        loadResources().hyperLinks.filterIsInstance<AgreementKmpModel>()
}

typealias ResourcesRepositoryContract = Facade

/** An agreement text shown under a screen ([HyperlinkKmpModel.type]) with its links. */
typealias AgreementKmpModel = HyperlinkKmpModel
