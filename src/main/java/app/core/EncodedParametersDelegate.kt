/*
 * Wraps an encoded parameters builder so callers work with plain names and values. Names and
 * values are encoded before they reach the delegate, and names and values read back are decoded.
 */
package app.core

internal class EncodedParametersDelegate(
    private val delegate: EncodedParametersBuilder
) : EncodedParametersBuilder {

    /**
     * Read once at construction, so it keeps the delegate's value from that moment.
     */
    override val isEncoded: Boolean = delegate.isEncoded

    override fun getAll(name: String): List<String>? {
        // Decoding with plusIsSpace = true turns '+' into a space, so a stored "a+b" is returned
        // as "a b".
        return delegate.getAll(encodeName(name))
            ?.map { decodeValue(it, plusIsSpace = true) }
    }

    override fun build(): Parameters {
        return delegate.buildParameters()
    }

    /**
     * Hands the values to appendEncoded unchanged; no encodeName or encodeValue is applied here.
     */
    override fun appendAll(stringValues: StringValues) {
        delegate.appendEncoded(stringValues)
    }

    override fun clear() {
        delegate.clear()
    }

    override fun contains(name: String): Boolean {
        return encodeName(name) in delegate
    }

    override fun replaceValues(name: String, values: Iterable<String>) {
        delegate.replaceValues(encodeName(name), values.map { encodeValue(it) })
    }

    override fun setValue(name: String, value: String) {
        delegate.setValue(encodeName(name), encodeValue(value))
    }

    /**
     * Builds full Parameters from the delegate on every call just to read its entries.
     */
    override fun entries(): Set<Map.Entry<String, List<String>>> {
        return build().entries()
    }

    override fun isEmpty(): Boolean {
        return delegate.isEmpty()
    }

    /**
     * Names are decoded with decodeValue's defaults, unlike getAll, which passes plusIsSpace =
     * true.
     */
    override fun names(): Set<String> {
        return delegate.names()
            .map { decodeValue(it) }
            .toSet()
    }
}
