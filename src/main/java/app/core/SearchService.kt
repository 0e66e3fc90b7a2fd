package app.core

/**
 * The day's health advice (GET webview/api/v1/advice); [AdviceApi] makes the call, the network
 * module binds it.
 */
interface SearchService {
    suspend fun fetchAdvice(): AdviceResponse
}

/** The advice service on this client (the name the network module creates it by). */
fun ClientConfig.createSearchServiceClient(): SearchService = AdviceApi(this)
