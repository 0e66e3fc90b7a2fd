package app.core

import com.core.team.renins.home.impl.data.api.model.InStoreRequest

class InStoreStatusRepository(
    private val homePreferencesSource: HomePreferencesSource,
    private val rencmsService: InStoreApi,
) : HomeRepository {

    /**
     * Kept in memory only and false on each new instance, apart from the persisted enabled flag.
     */
    private var inStoreCached = false

    override fun isInStoreEnabled(): Boolean = homePreferencesSource.isInStoreEnabled()
    override fun setInStoreEnabled(enabled: Boolean) = homePreferencesSource.setInStoreEnabled(enabled)

    /**
     * Does not touch inStoreCached; that changes only through setInStoreCached.
     */
    override suspend fun fetchInStoreStatus(): Boolean =
        rencmsService.postInStore(InStoreRequest()).inStore

    override fun setInStoreCached(value: Boolean) {
        this.inStoreCached = value
    }

    override fun isInStoreCached(): Boolean = inStoreCached

}
