package app.core

class OneTimeCodeMapper {

    /**
     * Copies only the code field into the OneTimeCode model.
     */
    fun map(from: OneTimeCodeResponse2): OneTimeCode =
        OneTimeCode(
            code = from.code,
        )

    /** The code, or the call's failure. */
    fun map(input: Result<OneTimeCodeResponse2>): Result<OneTimeCode> = input.map { map(from = it) }
}
