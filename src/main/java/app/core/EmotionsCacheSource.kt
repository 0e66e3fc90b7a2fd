package app.core

import kotlinx.coroutines.flow.Flow

/**
 * The mood tracker's local store: the user's emotions and the tracker's two flags. The screens
 * call some operations under other names.
 */
interface EmotionsCacheSource {
    /** Whether the user closed the history's survey proposal. */
    var wasSurveyClosed: Boolean

    /** True until the tracker has been opened once; the onboarding shows while it is set. */
    var openedFirstTime: Boolean

    fun observeEmotions(): Flow<List<UserEmotion>>

    suspend fun syncEmotions()

    suspend fun insertEmotion(userEmotion: UserEmotion)

    suspend fun loadEmotions() = syncEmotions()

    suspend fun save(userEmotion: UserEmotion) = insertEmotion(userEmotion)

    fun isFirstOpen(): Boolean = openedFirstTime

    fun setFirstOpen(firstOpen: Boolean) {
        openedFirstTime = firstOpen
    }

    fun setActive(active: Boolean) {
        wasSurveyClosed = active
    }
}
