// Stand-ins for the kotlinx.serialization pieces that the first commit's copies of it (L-serialization) use and the served kotlinx-serialization 1.7.3 keeps internal, written from those copies' calls.
package app.core

import kotlin.reflect.KClass
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.SerializersModuleCollector

/** The tree's SerializersModuleBase over a served SerializersModule, which does the lookups. */
@OptIn(ExperimentalSerializationApi::class)
class ServedSerializersModule(private val module: SerializersModule) : SerializersModuleBase() {
    override fun registerModule(module: SerializersModuleCollector) = this.module.dumpTo(module)

    override fun getContextual(kClass: KClass<*>, typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*>? =
        module.getContextual(kClass, typeArgumentsSerializers)

    override fun hasPolymorphic(): Boolean {
        var found = false
        module.dumpTo(object : SerializersModuleCollector {
            override fun <T : Any> contextual(kClass: KClass<T>, provider: (List<KSerializer<*>>) -> KSerializer<*>) {}

            override fun <Base : Any, Sub : Base> polymorphic(baseClass: KClass<Base>, actualClass: KClass<Sub>, actualSerializer: KSerializer<Sub>) {
                found = true
            }

            override fun <Base : Any> polymorphicDefaultSerializer(baseClass: KClass<Base>, defaultSerializerProvider: (Base) -> SerializationStrategy<Base>?) {
                found = true
            }

            override fun <Base : Any> polymorphicDefaultDeserializer(baseClass: KClass<Base>, defaultDeserializerProvider: (String?) -> DeserializationStrategy<Base>?) {
                found = true
            }
        })
        return found
    }

    @Suppress("UNCHECKED_CAST")
    override fun getPolymorphic(baseClass: KClass<*>, serializedClassName: String): DeserializationStrategy<*>? =
        module.getPolymorphic(baseClass as KClass<Any>, serializedClassName as String?)

    @Suppress("UNCHECKED_CAST")
    override fun getPolymorphicSerializer(baseClass: KClass<*>, value: Any): SerializationStrategy<*>? =
        module.getPolymorphic(baseClass as KClass<Any>, value)
}

/** The module with nothing registered (ProviderHolder's default). */
object DefaultModules {
    private val EMPTY = ServedSerializersModule(EmptySerializersModule())

    @JvmStatic
    fun get(): SerializersModuleBase = EMPTY
}

/**
 * Which elements of [descriptor] were read (SerialFieldReader): [skip] marks one, [elementIndex]
 * gives the next one not read that [readIfAbsent] takes, or DECODE_DONE when none is left.
 */
class ElementDecoder(
    private val descriptor: SerialDescriptor,
    private val readIfAbsent: (SerialDescriptor, Int) -> Boolean,
) {
    private val read = BooleanArray(descriptor.elementsCount)

    fun skip(index: Int) {
        read[index] = true
    }

    fun elementIndex(): Int {
        for (index in read.indices) {
            if (read[index]) continue
            read[index] = true
            if (readIfAbsent(descriptor, index)) return index
        }
        return CompositeDecoder.DECODE_DONE
    }
}

/** The names of the descriptor's elements (SetConversion). */
fun SerialDescriptor.descriptorElements(): Set<String> = (0 until elementsCount).mapTo(HashSet()) { getElementName(it) }

/** The writing half of a serializer (ScopedHolder): the descriptor it writes by. */
interface EncodingStrategy {
    val scope: SerialDescriptor
}

/** The reading half of a serializer (ScopedHolder): the descriptor it reads by. */
interface DecodingStrategy {
    val scope: SerialDescriptor
}

/** The structure kinds PathStack tells apart: LIST is the served StructureKind.LIST. */
object PathKind {
    @JvmField
    val LIST: SerialKind = StructureKind.LIST
}

/** A source of characters read into a buffer (Utf8StreamReader): how many were read, -1 at the end. */
interface CharReader {
    fun read(buffer: CharArray, offset: Int, length: Int): Int
}

/*
 * The primitive array builders' bases (kotlinx.serialization's PrimitiveArrayBuilder, internal
 * there), one for each set of members its copies override: the size, ensureCapacity with a default
 * of one more than the size, and the array built.
 */
abstract class ByteBuilderBase {
    abstract val size: Int
    abstract fun ensureCapacity(capacity: Int = size + 1)
    abstract fun build(): Any
}

abstract class ArrayBuilderBase {
    abstract fun size(): Int
    abstract fun ensureCapacity(capacity: Int = size() + 1)
    abstract fun toArray(): Any
}

abstract class ByteArrayBuilderBase {
    abstract fun size(): Int
    abstract fun ensureCapacity(capacity: Int = size() + 1)
    abstract fun toByteArray(): ByteArray

    /** Room for one more byte. */
    fun reserve() = ensureCapacity()
}

abstract class BoxedArrayBuilderBase {
    abstract val size: Int
    abstract fun ensureCapacity(capacity: Int = size + 1)
    abstract fun boxedValue(): Any
}

abstract class LengthArrayBuilderBase {
    abstract fun length(): Int
    abstract fun ensureCapacity(capacity: Int = length() + 1)
    abstract fun build(): Any
}

abstract class BoxingArrayBuilderBase {
    abstract val size: Int
    abstract fun ensureCapacity(capacity: Int = size + 1)
    abstract fun box(): Any
}
