/*
 * Keeps the user's mood entries in a local table and exposes two stored flags through
 * EmotionsCacheSource. The account email is read once at construction, tags every inserted row and
 * selects which rows syncEmotions deletes. observeEmotions maps each list the DAO emits into
 * UserEmotion values and drops rows it cannot resolve.
 */
package app.core

import java.time.ZonedDateTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class MoodTrackerRepository(
    private val userEmotionsDao: UserDao,
    private val accountKmpRepository: AccountRepository2,
    independentPrefProvider: PreferenceSource
) : EmotionsCacheSource {

    /**
     * Read only once, so a later account change is not seen by this instance; a null email becomes
     * an empty string.
     */
    private val email: String = accountKmpRepository.getEmail().orEmpty()

    override var wasSurveyClosed by independentPrefProvider.preferences.booleanPreference(
        key = "com.core.team.renins.data.providers.preferences.WAS_SURVEY_CLOSED",
        default = false
    )

    override var openedFirstTime by independentPrefProvider.preferences.booleanPreference(
        key = "com.core.team.renins.data.providers.preferences.MOOD_TRACKER_OPENED_FIRST_TIME",
        default = true
    )

    override fun observeEmotions(): Flow<List<UserEmotion>> =
        userEmotionsDao.observeAll().map(::mapEmotions)

    override suspend fun syncEmotions() {
        userEmotionsDao.deleteByEmail(email)
    }

    override suspend fun insertEmotion(userEmotion: UserEmotion) {
        userEmotionsDao.insert(
            UserEmotionsTable(
                id = userEmotion.id,
                userId = email,
                emotionId = userEmotion.emotion.emotionId,
                intensityId = userEmotion.emotion.intensityId,
                note = userEmotion.note,
                createDate = userEmotion.createDate,
            )
        )
    }

    // Rows without a known emotion are skipped; a missing date falls back to now.
    private fun mapEmotions(list: List<UserEmotionsTable>): List<UserEmotion> {
        return list.mapNotNull {
            // The lookup uses the intensityId column, which insertEmotion fills from
            // emotion.intensityId; the emotionId column is not read. now() runs on every emission,
            // so an undated row's date changes between emissions.
            it.intensityId?.let { intensityId ->
                Emotion.fromId(intensityId)?.let { emotion ->
                    UserEmotion(
                        emotion = emotion,
                        note = it.note,
                        createDate = it.createDate ?: ZonedDateTime.now(),
                    )
                }
            }
        }
    }
}
