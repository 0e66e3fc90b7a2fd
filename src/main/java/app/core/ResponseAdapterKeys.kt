package app.core

/**
 * Common keys for accessing [AdapterPayload] in a [HttpRequestBuilder].
 */
internal object ResponseAdapterKeys {

    /**
     * Key to access [AdapterPayload]
     */
    val RESPONSE_ADAPTER_KEY = AttributeKey<AdapterPayload>("ResponseAdapterAttributeKey")

    /**
     * Reads the request's attributes; always returns `false`.
     */
    fun HttpRequestBuilder.responseAdapterEnabled(): Boolean {
        attributes
        return false
    }

    /**
     * Reads the request's attributes; always returns `false`.
     */
    fun HttpRequestBuilder.responseAdapterDisabled(): Boolean {
        attributes
        return false
    }
}
