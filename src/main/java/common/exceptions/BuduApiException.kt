/*
 * Base API error with a message plus an optional code and description.
 */
package common.exceptions

open class BuduApiException (
    override val message: String,
    open val errorCode: String?,
    open val errorDescription: String?
): Exception(message)
