package app.core

import io.ktor.client.request.request
import io.ktor.client.statement.HttpResponse

/**
 * Turns the outcome of a call ([FetchResult]) into the value a service function returns.
 */
interface CallAdapter {
    suspend fun <P> adapt(fetchResult: FetchResult): P?
}

typealias CallAdapter2 = CallAdapter

/**
 * Gives a [CallAdapter] for the return types it handles, null for the others ([ClientConfig]
 * asks its factories in turn).
 */
interface AdapterFactory {
    fun createAdapter(typeData: TypeData, ktorfit: ClientConfig): CallAdapter?
}

/** The first adapter after [previous] that handles [typeData]. */
@Suppress("UNUSED_TYPE_PARAMETER")
fun <RequestT, ResponseT> ClientConfig.responseConverter(previous: AdapterFactory?, typeData: TypeData): CallAdapter? =
    resolveNext(previous, typeData)

/** A request of a service, not yet sent: [execute] sends it on [client]. */
class SuspendHttpCall(
    private val builder: HttpRequestBuilder,
    private val client: HttpClient,
) {
    suspend fun execute(): HttpResponse = client.request(builder)
}
