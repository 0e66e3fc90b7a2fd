/*
 * Serves home flags from preferences, the network and memory. The in-store enabled flag goes
 * straight to preferences. The in-store cached flag lives only in memory. The emergency-intro flag
 * is written to both, but isEmergencyIntroShown reads memory while loadEmergencyIntroShown reads
 * preferences.
 */
package app.core

import com.core.team.renins.home.impl.data.api.model.InStoreRequest

class InStoreStatusRepository(
    private val homePreferencesSource: HomePreferencesSource,
    private val rencmsService: InStoreApi,
) : HomeRepository {

    private var inStoreCached = false

    /**
     * Set once the intro has opened in this run; the stored flag keeps it for later runs.
     */
    private var emergencyIntroShown = false

    override fun isInStoreEnabled(): Boolean = homePreferencesSource.isInStoreEnabled()
    override fun setInStoreEnabled(enabled: Boolean) = homePreferencesSource.setInStoreEnabled(enabled)

    /**
     * True only when the response is non-null and its inStore is true. A null response or a null
     * field gives false.
     */
    override suspend fun fetchInStoreStatus(): Boolean =
        rencmsService.postInStore(InStoreRequest())?.inStore == true

    override fun setInStoreCached(value: Boolean) {
        this.inStoreCached = value
    }

    override fun isInStoreCached(): Boolean = inStoreCached

    override fun isEmergencyIntroShown(): Boolean = emergencyIntroShown

    override suspend fun loadEmergencyIntroShown(): Boolean = homePreferencesSource.isEmergencyIntroShown()

    override fun setEmergencyIntroShown(shown: Boolean) {
        emergencyIntroShown = shown
        homePreferencesSource.setEmergencyIntroShown(shown)
    }

}
