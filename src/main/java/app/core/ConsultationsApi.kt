/*
 * Fetches a page of consultations with a GET request and decodes the body as a list of
 * ConsultationResponse. getConsultations wraps the private get extension in a configuration lambda
 * and hands it, with the list's type info, to a RequestExecutor built from the shared
 * ClientConfig.
 */
package app.core

import app.core.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

class ConsultationsApi(
    private val _ktorfit: ClientConfig
) : ConsultationsService {
    /**
     * Wrapper that makes the HTTP request and returns the response
     */
    private val requestClient: RequestExecutor = RequestExecutor(_ktorfit)

    override suspend fun getConsultations(
        page: Int,
        count: Int,
        eventTime: String?
    ): List<ConsultationResponse> {
        val _requestClient = requestClient
        val _requestConfig: (HttpRequestBuilder) -> Unit = { _requestTypeData ->
            _requestTypeData.get(page, count, eventTime)
        }
        val _typeData = TypeData.create(typeInfo = typeInfo<List<ConsultationResponse>>())
        return _requestClient.execute<List<ConsultationResponse>>(_typeData, _requestConfig)!!
    }

    private fun HttpRequestBuilder.get(page: Int, count: Int, eventTime: String?) {
        method = HttpMethod.parse("GET")
        url {
            takeFrom(_ktorfit.baseUrl + "api/MobileApiGateway/v1/Consultations")
            // Paging travels in the Page and Count headers, not the query string. EventTime is
            // added only when non-null, so a null filter sends no header.
            this@get.header("Page", "$page")
            this@get.header("Count", "$count")
            eventTime?.let {
                this@get.header("EventTime", it)
            }
        }
    }
}
