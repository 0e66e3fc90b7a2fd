/*
 * Fetches one consultation by id with a GET request and returns it decoded as
 * FeedEntryTelemedResponse3. handle wraps the private get extension in a request-configuring
 * lambda, pairs it with the type info used for decoding, and passes both to a RequestExecutor
 * built from the same ClientConfig.
 */
package app.core

import app.core.HttpRequestBuilder
import io.ktor.http.HttpMethod
import io.ktor.http.encodeURLPath
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

class ConsultationByIdApi(
    private val _ktorfit: ClientConfig
) : SuspendStringHandler {
    /**
     * Wrapper that makes the HTTP request and returns the response
     */
    private val requestClient: RequestExecutor = RequestExecutor(_ktorfit)

    override suspend fun handle(
        id: String
    ): FeedEntryTelemedResponse3 {
        val _requestClient = requestClient
        val _requestConfig: (HttpRequestBuilder) -> Unit = { _requestTypeData ->
            _requestTypeData.get(id)
        }
        val _typeData = TypeData.create(typeInfo = typeInfo<FeedEntryTelemedResponse3>())
        return _requestClient.execute<FeedEntryTelemedResponse3>(_typeData, _requestConfig)!!
    }

    private fun HttpRequestBuilder.get(id: String) {
        method = HttpMethod.parse("GET")
        url {
            // The id is path-encoded and appended straight after the route, so "a b" becomes
            // .../Consultations/a%20b; baseUrl needs a trailing slash for the join to work.
            takeFrom(_ktorfit.baseUrl + "api/MobileApiGateway/v1/Consultations/" + "$id".encodeURLPath())
        }
    }
}
