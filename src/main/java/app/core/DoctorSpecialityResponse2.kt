/*
 * Defines a four-field response together with a hand-written kotlinx serializer that maps it to
 * and from its wire names. Decoding fills an Any? array indexed like the descriptor and records in
 * a bit mask which elements arrived. It rejects input that lacks any of the first three elements.
 * Encoding goes through the companion's write, which leaves out notesForPatient when it is null.
 * The file-level suppression gives access to the library's internal GeneratedSerializer,
 * PluginGeneratedSerialDescriptor and throwMissingFieldException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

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
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Wire names differ from the properties: id is "specialityId" and name is "specialityName"; all
 * four values may be null. notesForPatient is what to prepare, one service a line; it may be absent.
 */
class DoctorSpecialityResponse4(
    val id: String?,
    val name: String?,
    val availableForInterview: Boolean?,
    val notesForPatient: String? = null
) {
    /**
     * Compares all four properties, matching the fields hashCode combines.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DoctorSpecialityResponse4) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (availableForInterview != other.availableForInterview) return false
        if (notesForPatient != other.notesForPatient) return false
        return true
    }

    /**
     * Null properties count as 0, so an instance with all four null hashes to 0.
     */
    override fun hashCode(): Int {
        // Example with only id = "a": 97, then 97 * 31 = 3007, then 93217, then 2889727, since
        // each null adds 0.
        var result = id?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (availableForInterview?.hashCode() ?: 0)
        result = 31 * result + (notesForPatient?.hashCode() ?: 0)
        return result
    }

    /**
     * The printed name is DoctorSpecialityResponse, without the 4.
     */
    override fun toString(): String {
        return "DoctorSpecialityResponse(id=$id, name=$name, " +
                "availableForInterview=$availableForInterview, notesForPatient=$notesForPatient)"
    }

    @OptIn(InternalSerializationApi::class)
    object Serializer : GeneratedSerializer<DoctorSpecialityResponse4> {
        /**
         * The element order fixes indices 0 to 3, which childSerializers, deserialize and write
         * all rely on. The second addElement argument marks an element as optional, so only
         * notesForPatient may be absent from the input.
         */
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor(
                "data.assisting.service.DoctorSpecialityResponse",
                this,
                4
            ).apply {
                addElement("specialityId", false)
                addElement("specialityName", false)
                addElement("availableForInterview", false)
                addElement("notesForPatient", true)
            }

        /**
         * Listed in the same index order as the descriptor; each one is nullable because every
         * property may be null.
         */
        override fun childSerializers(): Array<KSerializer<*>> =
            arrayOf(
                String.serializer().nullable,
                String.serializer().nullable,
                Boolean.serializer().nullable,
                String.serializer().nullable
            )

        override fun deserialize(decoder: Decoder): DoctorSpecialityResponse4 {
            val descriptor = descriptor
            val structure = decoder.beginStructure(descriptor)
            // Each slot holds the decoded value for its element index; a slot stays null if its
            // element never arrives.
            var fields = arrayOfNulls<Any>(4)
            var index: Int
            // Bit mask of decoded elements: 1 is id, 2 is name, 4 is availableForInterview, 8 is
            // notesForPatient; 7 means the three required ones.
            var seen = 0
            var decodeDone = false
            // In sequential mode the decoder supplies every element in index order, so all four
            // bits are set at once.
            if (structure.decodeSequentially()) {
                // previousValue is the slot's current value, which is still null at this point.
                fields[0] = structure.decodeNullableSerializableElement(
                    descriptor = descriptor,
                    index = 0,
                    deserializer = String.serializer(),
                    previousValue = fields[0]
                )
                fields[1] = structure.decodeNullableSerializableElement(
                    descriptor = descriptor,
                    index = 1,
                    deserializer = String.serializer(),
                    previousValue = fields[1]
                )
                fields[2] = structure.decodeNullableSerializableElement(
                    descriptor = descriptor,
                    index = 2,
                    deserializer = Boolean.serializer(),
                    previousValue = fields[2]
                )
                fields[3] = structure.decodeNullableSerializableElement(descriptor, 3, String.serializer(), fields[3])
                seen = 15
            } else {
                // Elements may arrive in any order, and the loop runs until the decoder returns
                // -1. A repeated index overwrites its slot and passes the earlier value as
                // previousValue.
                while (!decodeDone) {
                    // -1 ends the structure; any index other than 0 to 3 raises
                    // UnknownFieldException.
                    index = structure.decodeElementIndex(descriptor)
                    when (index) {
                        -1 -> decodeDone = true
                        0 -> {
                            fields[0] = structure.decodeNullableSerializableElement(
                                descriptor = descriptor,
                                index = 0,
                                deserializer = String.serializer(),
                                previousValue = fields[0]
                            )
                            seen = seen or 1
                        }
                        1 -> {
                            fields[1] = structure.decodeNullableSerializableElement(
                                descriptor = descriptor,
                                index = 1,
                                deserializer = String.serializer(),
                                previousValue = fields[1]
                            )
                            seen = seen or 2
                        }
                        2 -> {
                            fields[2] = structure.decodeNullableSerializableElement(
                                descriptor = descriptor,
                                index = 2,
                                deserializer = Boolean.serializer(),
                                previousValue = fields[2]
                            )
                            seen = seen or 4
                        }
                        3 -> {
                            fields[3] = structure.decodeNullableSerializableElement(descriptor, 3, String.serializer(), fields[3])
                            seen = seen or 8
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            // The structure is closed before the required-field check, so it is ended even when
            // that check then throws.
            structure.endStructure(descriptor)
            // the first three elements are required; notesForPatient is optional
            if (7 != (seen and 7)) {
                // Example: input with only specialityId and availableForInterview gives seen = 1
                // or 4 = 5, and 5 and 7 = 5, not 7, so the call throws for the missing
                // specialityName. An explicit null still sets its bit and passes.
                throwMissingFieldException(seen, 7, descriptor)
            }
            // When notesForPatient was absent, slot 3 is still null, which matches the constructor
            // default.
            return DoctorSpecialityResponse4(
                id = fields[0] as String?,
                name = fields[1] as String?,
                availableForInterview = fields[2] as Boolean?,
                notesForPatient = fields[3] as String?
            )
        }

        /**
         * write emits only the elements; opening and closing the structure happen here.
         */
        override fun serialize(encoder: Encoder, value: DoctorSpecialityResponse4) {
            val descriptor = descriptor
            val structure = encoder.beginStructure(descriptor)
            DoctorSpecialityResponse4.write(value, structure, descriptor)
            structure.endStructure(descriptor)
        }
    }

    companion object {
        /**
         * Returns the Serializer object to pass wherever a KSerializer for this type is needed.
         */
        fun serializer(): KSerializer<DoctorSpecialityResponse4> = Serializer

        /**
         * Writes elements in descriptor order. The first three are written even when null, so
         * decoding sees them as present and the required check passes.
         */
        fun write(self: DoctorSpecialityResponse4, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeNullableSerializableElement(
                descriptor = serialDesc,
                index = 0,
                serializer = String.serializer(),
                value = self.id
            )
            output.encodeNullableSerializableElement(
                descriptor = serialDesc,
                index = 1,
                serializer = String.serializer(),
                value = self.name
            )
            output.encodeNullableSerializableElement(
                descriptor = serialDesc,
                index = 2,
                serializer = Boolean.serializer(),
                value = self.availableForInterview
            )
            // Example: notesForPatient = null writes three elements and decodes back to null;
            // notesForPatient = "x" writes four.
            if (self.notesForPatient != null) {
                output.encodeNullableSerializableElement(serialDesc, 3, String.serializer(), self.notesForPatient)
            }
        }
    }
}
