/*
 * Pairs a value with a binder and a converter; the binder, not the value's own equals, decides
 * whether two values match.
 */
package app.core

internal class ValueBinding(
    val value: Any?,
    val binder: AsyncImageEqualityDelegate,
    val converter: ComponentRegistryScope
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ValueBinding || binder != other.binder) {
            return false
        }
        return binder.equals(value, other.value) && converter == other.converter
    }

    override fun hashCode(): Int {
        // The value's share of the hash comes from binder.hashCode(value), so it stays consistent
        // with the binder-based equals.
        return (binder.hashCode() * 31 + binder.hashCode(value)) * 31 + converter.hashCode()
    }
}
