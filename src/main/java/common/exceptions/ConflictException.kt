/*
 * BuduApiException subtype that passes all three fields unchanged to the base.
 */
package common.exceptions

class ConflictException(
    override val message: String,
    override val errorCode: String?,
    override val errorDescription: String?
) : BuduApiException(message, errorCode, errorDescription)
