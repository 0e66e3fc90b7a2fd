/*
 * Defines a suspendable hook that reads or writes a network response using the request and its
 * processed form, and returns wrapped results. DEFAULT supplies one shared
 * DefaultReadWriteChannel.
 */
package app.core

interface ReadWriteChannel {
    suspend fun read(
        data: NetworkResponse,
        request: NetworkRequest,
        current: ProcessedRequest
    ): ReadResult

    suspend fun write(
        data: NetworkResponse,
        request: NetworkRequest,
        value: NetworkResponse,
        current: ProcessedRequest
    ): WriteResult

    data class ReadResult(
        val request: NetworkRequest?,
        val response: NetworkResponse?,
    ) {
        /**
         * Lets a read return only a response, with the request left null.
         */
        constructor(response: NetworkResponse?) : this(null, response)
    }

    data class WriteResult(
        val response: NetworkResponse? = null
    ) {
        companion object {
            @JvmField
            val EMPTY = WriteResult()
        }
    }

    companion object {
        @JvmField
        val DEFAULT: ReadWriteChannel = DefaultReadWriteChannel()
    }
}
