package app.core

class PairMapper {
    /**
     * Copies both fields unchanged, with no defaulting or validation.
     */
    fun map(from: EsiaUrlResponse): EsiaConfig {
        return EsiaConfig(
            esiaAuthId = from.esiaAuthId,
            esiaUrl = from.esiaUrl,
        )
    }

    /** The ESIA sign-in id and page, in that order, or the call's failure. */
    fun map(input: Result<EsiaUrlResponse>): Result<Pair<String, String>> =
        input.map { map(from = it) }.map { it.esiaAuthId to it.esiaUrl }
}
