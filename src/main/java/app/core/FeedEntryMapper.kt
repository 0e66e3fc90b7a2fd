/*
 * Turns a raw JSON feed entry into a FeedEntryWrapper. The event icon picks the response model,
 * Gson parses the JSON into it, and the response is converted into a domain object. The resulting
 * item is then placed into the wrapper slot whose type matches, and the other slots stay null.
 */
package app.core

import com.core.team.feeddata.impl.data.api.model.FeedEntryDoctorCallResponse
import com.core.team.feeddata.impl.data.api.model.FeedEntryTelemedResponse
import com.core.team.pills.api.model.DrugCourseResponse
import com.google.gson.Gson
import com.google.gson.JsonElement

class FeedEntryMapper(
    private val gson: Gson,
    private val drugCourseMapper: DrugCourseMapper,
    private val filesRepository: FilesRepository,
) {
    fun mapFeed(
        feedType: EventIcon?,
        data: JsonElement,
    ): FeedEntryWrapper {
        // A null icon or any icon not listed falls to else and yields null, so the wrapper comes
        // back with every slot null.
        val feedItem = when (feedType) {
            // Only telemed entries need filesRepository for their conversion.
            EventIcon.TELEMED -> gson
                .fromJson(data, FeedEntryTelemedResponse::class.java)
                .toDomain(filesRepository)

            EventIcon.DOCTORCALL -> gson
                .fromJson(data, FeedEntryDoctorCallResponse::class.java)
                .toDomain()

            EventIcon.DRUGSCOURSE -> {
                val response = gson.fromJson(data, DrugCourseResponse::class.java)
                drugCourseMapper.toDrugCourse(response)
            }

            EventIcon.ASSISTING_ANALYSIS_OPERATOR,
            EventIcon.ASSISTING_ANALYSIS_DOCTOR,
            EventIcon.ASSISTING_CONSULTATION_DOCTOR,
            EventIcon.ASSISTING_CONSULTATION_OPERATOR,
            EventIcon.ASSISTING_EXAMINATION_DOCTOR,
            EventIcon.ASSISTING_EXAMINATION_OPERATOR,
            EventIcon.ASSISTING_FOLLOW_UP_OPERATOR,
            EventIcon.ASSISTING_TELEMED_OPERATOR,
            EventIcon.ASSISTING_TELEMED_DOCTOR -> {
                // All nine assisting icons share one response shape. The safe call covers Gson
                // returning null, for example when the element is a JSON null.
                val response = gson.fromJson(data, AssistingMainEventResponse::class.java)
                response?.toDomain()
            }

            else -> null
        }
        // Safe casts route the item into its slot; for example, a DrugCourse result fills
        // drugCourse. A null item leaves all four fields null.
        return FeedEntryWrapper(
            telemed = feedItem as? FeedEntryTelemed,
            doctorCall = feedItem as? DoctorCallFeedItem,
            drugCourse = feedItem as? DrugCourse,
            assisting = feedItem as? AssistingFeedItem,
        )
    }
}
