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
}
