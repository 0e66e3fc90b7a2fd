/*
 * Holds one assisting event from a service: six optional text fields plus a structured payload
 * decoded with JsonElementSerializer. The fixed serial name, not the class name, identifies it in
 * serialized form, so renaming the class leaves that name unchanged.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/***
 * Класс ответа с данными ассистирующего события
 * **/
@Serializable
@SerialName("data.assisting.service.AssistingEventResponse")
class AssistingEventResponse(
    val title: String?,
    val text: String?,
    val receiptTime: String?,
    val address: String?,
    val type: String?,
    val status: String?,
    @Serializable(with = JsonElementSerializer::class)
    val data: AssistingEventData?
) {

    /**
     * All seven properties are compared; whether two payloads match depends on
     * AssistingEventData's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AssistingEventResponse) return false

        if (title != other.title) return false
        if (text != other.text) return false
        if (receiptTime != other.receiptTime) return false
        if (address != other.address) return false
        if (type != other.type) return false
        if (status != other.status) return false
        if (data != other.data) return false

        return true
    }

    /**
     * Combines the same seven fields with the 31 multiplier, a null field adding 0, so equal
     * responses hash alike.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (receiptTime?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AssistingEventResponse(title=$title, text=$text, receiptTime=$receiptTime, address=$address, type=$type, status=$status, data=$data)"
    }
}
