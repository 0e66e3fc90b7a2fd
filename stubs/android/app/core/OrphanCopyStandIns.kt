// Stand-ins for the types that the first commit's small orphan copies (L-misc) use and no file or served library declares, written from those copies' calls.
package app.core

import java.util.ServiceLoader

/** Sorted line-break offsets and the entries they belong to, as ArraySearch.kt's findIndexAtOffset searches them. */
interface LineBreakData {
    fun offsets(): IntArray

    fun entries(): List<*>
}

/** Int slots that BufferUtils reads and writes. */
interface ValueBuffer {
    fun readInt(index: Int): Int

    fun hasValueAt(index: Int): Boolean

    fun writeIntAt(index: Int, offset: Int, value: Int)
}

/** The interface that DerivedInterface extends. */
interface ParentInterface

/** A boolean flag with its starting value (SafeDefault starts it false). */
open class BooleanFlag(@JvmField var value: Boolean)

/** A data format that FormatPlugins.kt looks formatters up for. */
interface DataFormat

interface Formatter

/** A plugin that may give a formatter for a format. */
interface FormatPlugin {
    fun formatterFor(format: DataFormat): Formatter?
}

/** The format plugins registered as services (META-INF/services). */
fun formatPlugins(): List<FormatPlugin> = ServiceLoader.load(FormatPlugin::class.java).toList()

/** The marker SynchronizedLazy holds until its value is computed. */
internal object UninitializedValue

/** A result that carries an error code, 0 for none (StatusCode's `Reader`). */
interface StatusReader {
    val errorCode: Int
}
