package app.core

import java.io.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull

/** An assisting event's own data: the consultation it stands for and, for a telemed one, its doctor. */
data class AssistingEventData(
    val consultation: AssistingMainEventKmpModel?,
    val feedEntry: AssistingFeedEntryTelemedKmpModel?,
) : Serializable

/**
 * Reads an assisting event's "data", a JSON object whose keys depend on the event's type:
 * consultationId and avatarId, and a telemed one's doctor with its avatarUrl.
 */
object JsonElementSerializer : KSerializer<AssistingEventData?> {
    override val descriptor = JsonElement.serializer().descriptor

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): AssistingEventData? {
        val data = (decoder as JsonDecoder).decodeJsonElement() as? JsonObject ?: return null
        fun JsonObject.text(key: String) = (get(key) as? JsonPrimitive)?.contentOrNull
        return AssistingEventData(
            consultation = AssistingMainEventKmpModel(data.text("consultationId"), data.text("avatarId")),
            feedEntry = (data["doctor"] as? JsonObject)?.let { AssistingFeedEntryTelemedKmpModel(AssistingFeedDoctorKmpModel(it.text("avatarUrl"))) },
        )
    }

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: AssistingEventData?) {
        (encoder as JsonEncoder).encodeJsonElement(buildJsonObject {
            put("consultationId", JsonPrimitive(value?.consultation?.consultationId))
            put("avatarId", JsonPrimitive(value?.consultation?.avatarId))
        })
    }
}
