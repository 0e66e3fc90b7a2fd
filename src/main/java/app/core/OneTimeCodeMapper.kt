package app.core

class OneTimeCodeMapper {

    /**
     * Copies only the code field into the OneTimeCode model.
     */
    fun map(from: OneTimeCodeResponse2): OneTimeCode =
        OneTimeCode(
            code = from.code,
        )
}
