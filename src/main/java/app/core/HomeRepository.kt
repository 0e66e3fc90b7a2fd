package app.core

/**
 * Home screen state: the in-store flag and the one-time emergency intro.
 */
interface HomeRepository {
    fun isInStoreEnabled(): Boolean

    fun setInStoreEnabled(enabled: Boolean)

    suspend fun fetchInStoreStatus(): Boolean

    fun setInStoreCached(value: Boolean)

    fun isInStoreCached(): Boolean

    /** Shown during this run of the app. */
    fun isEmergencyIntroShown(): Boolean

    /** Shown on this device, read from the stored flag. */
    suspend fun loadEmergencyIntroShown(): Boolean

    fun setEmergencyIntroShown(shown: Boolean)
}
