/*
 * Describes the chat created for a consultation and carries a hand-written kotlinx.serialization
 * serializer for it. Encoding runs serialize and then the companion write, which emits the four
 * elements in index order 0 to 3. Decoding records each element it reads as a bit in a mask. It
 * then passes that mask to the secondary constructor, which rejects the input unless all four bits
 * are set. The equals, hashCode and toString methods all use all four properties.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")

package app.core

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.SerializationConstructorMarker
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Информация о созданном чате для обращения
 *
 * @param chatId Идентификатор чата
 * @param consultationId Идентификатор обращения
 * @param issueNumber Номер обращения
 * @param doctorSpeciality Специальность
 */
class ConsultationResponse2(
    val chatId: String,
    val consultationId: String,
    val issueNumber: String?,
    /** Информация о специальности */
    val doctorSpeciality: DoctorSpecialityResponse4?
) {
    constructor(
        seen0: Int,
        chatId: String?,
        consultationId: String?,
        issueNumber: String?,
        doctorSpeciality: DoctorSpecialityResponse4?,
        serializationConstructorMarker: SerializationConstructorMarker?
    ) : this(
        kotlin.run {
            // All four fields are required
            if (15 != (seen0 and 15)) {
                // The check sits inside the first argument, so it runs before either !! below. For
                // example, with seen0 = 14 (chatId absent), 14 and 15 gives 14, which is not 15,
                // so a missing-field error is thrown instead of a NullPointerException.
                throwMissingFieldException(seen0, 15, ConsultationResponseSerializer.descriptor)
            }
            // With every bit set, chatId and consultationId were read by decodeStringElement, so
            // both are non-null. issueNumber and doctorSpeciality may still be null, because a
            // present element can hold null.
            chatId!!
        },
        consultationId!!,
        issueNumber,
        doctorSpeciality
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConsultationResponse2) return false
        val response = other
        if (this.chatId != response.chatId) return false
        if (this.consultationId != response.consultationId) return false
        if (this.issueNumber != response.issueNumber) return false
        if (this.doctorSpeciality != response.doctorSpeciality) return false
        return true
    }
    /**
     * Hashes the same properties that equals compares, with a multiplier of 31. A null issueNumber
     * or doctorSpeciality adds 0, so equal objects get equal hashes.
     */
    override fun hashCode(): Int {
        var result = chatId.hashCode()
        result = 31 * result + consultationId.hashCode()
        result = 31 * result + (issueNumber?.hashCode() ?: 0)
        result = 31 * result + (doctorSpeciality?.hashCode() ?: 0)
        return result
    }
    override fun toString(): String {
        return "ConsultationResponse(chatId=" + chatId + ", consultationId=" + consultationId + ", issueNumber=" + issueNumber + ", doctorSpeciality=" + doctorSpeciality + ")"
    }
    object ConsultationResponseSerializer : GeneratedSerializer<ConsultationResponse2> {
        /**
         * The serial name differs from the Kotlin class name. All four elements are registered as
         * non-optional, so each must appear in the input even when its value is null. The order of
         * these calls fixes the indices 0 to 3.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("data.telemed.service.ConsultationResponse", this, 4).apply {
            addElement("chatId", false)
            addElement("consultationId", false)
            addElement("issueNumber", false)
            addElement("doctorSpeciality", false)
        }
        /**
         * The serializers are listed in descriptor index order, and the nullable wrappers let
         * elements 2 and 3 carry null.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf<KSerializer<*>>(String.serializer(), String.serializer(), String.serializer().nullable, DoctorSpecialityResponse4.Serializer.nullable)
        }
        override fun serialize(encoder: Encoder, value: ConsultationResponse2) {
            val descriptor = descriptor
            val output = encoder.beginStructure(descriptor)
            write(value, output, descriptor)
            output.endStructure(descriptor)
        }
        override fun deserialize(decoder: Decoder): ConsultationResponse2 {
            val descriptor = descriptor
            val structure = decoder.beginStructure(descriptor)
            var seen = 0
            var chatId: String? = null
            var consultationId: String? = null
            var issueNumber: String? = null
            var doctorSpeciality: DoctorSpecialityResponse4? = null
            // In sequential mode the decoder supplies every element in index order without
            // reporting indices. Each element is therefore read once, and the mask is set to 15
            // directly.
            if (structure.decodeSequentially()) {
                chatId = structure.decodeStringElement(descriptor, 0)
                consultationId = structure.decodeStringElement(descriptor, 1)
                issueNumber = structure.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
                doctorSpeciality = structure.decodeNullableSerializableElement(descriptor, 3, DoctorSpecialityResponse4.Serializer, null)
                seen = 15
            } else {
                // Here elements may arrive in any order, and each read ORs its bit into seen. A
                // repeated index overwrites the earlier value; for elements 2 and 3 the earlier
                // value is passed in as the previous value.
                loop@ while (true) {
                    // This returns -1 when no elements remain, which ends the loop. An index
                    // outside 0 to 3 throws UnknownFieldException.
                    val index = structure.decodeElementIndex(descriptor)
                    when (index) {
                        -1 -> break@loop
                        0 -> { chatId = structure.decodeStringElement(descriptor, 0); seen = seen or 1 }
                        1 -> { consultationId = structure.decodeStringElement(descriptor, 1); seen = seen or 2 }
                        2 -> { issueNumber = structure.decodeNullableSerializableElement(descriptor, 2, String.serializer(), issueNumber); seen = seen or 4 }
                        3 -> { doctorSpeciality = structure.decodeNullableSerializableElement(descriptor, 3, DoctorSpecialityResponse4.Serializer, doctorSpeciality); seen = seen or 8 }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            structure.endStructure(descriptor)
            // The collected mask goes to the secondary constructor, so the required-field check
            // happens there, after endStructure.
            return ConsultationResponse2(seen, chatId, consultationId, issueNumber, doctorSpeciality, null)
        }
    }
    companion object {
        fun serializer(): KSerializer<ConsultationResponse2> {
            return ConsultationResponseSerializer
        }
        /**
         * chatId and consultationId are encoded directly as strings. The two nullable properties
         * go through nullable encoding, so their null values are still written.
         */
        fun write(self: ConsultationResponse2, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeStringElement(serialDesc, 0, self.chatId)
            output.encodeStringElement(serialDesc, 1, self.consultationId)
            output.encodeNullableSerializableElement(serialDesc, 2, String.serializer(), self.issueNumber)
            output.encodeNullableSerializableElement(serialDesc, 3, DoctorSpecialityResponse4.Serializer, self.doctorSpeciality)
        }
    }
}
