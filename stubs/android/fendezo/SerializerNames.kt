// Stand-ins for the shortened serialization names that fendezo's float serializer copy (Ae0) uses, written from its calls and handed on to the served kotlinx.serialization.
package fendezo

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor

/** A serializer as Ae0 implements it: its descriptor (a), writing a value (b) and reading one (e). */
interface Ly0<T> {
    fun a(): jo1

    fun b(encoder: Q50, value: T)

    fun e(decoder: cO): T
}

/** The primitive kinds; e is the float's. */
object I71 {
    @JvmField
    val e: PrimitiveKind = PrimitiveKind.FLOAT
}

/** A primitive's descriptor with its serial name and kind. */
fun J71(serialName: String, kind: PrimitiveKind): jo1 = PrimitiveSerialDescriptor(serialName, kind)

/** Writes a float. */
fun Q50.x(value: Float) = encodeFloat(value)

/** Reads a float. */
fun cO.r(): Float = decodeFloat()
