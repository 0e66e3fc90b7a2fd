/*
 * Fetches a ResourcesResponse with a GET request built by hand. It first assembles type data for
 * the response, then RequestExecutor runs the request. The request builder sets the method and a
 * URL that sits under the Ktorfit base URL.
 */
package app.core

import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom
import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal class ResourcesService(
    private val ktorfit: Ktorfit,
) : InvoiceService {

    private val requestExecutor = RequestExecutor(ktorfit)

    override suspend fun fetchResources(): ResourcesResponse {
        // The type is optional: reflection may be unavailable at runtime.
        val type: KType? = try {
            typeOf<ResourcesResponse>()
        } catch (e: Throwable) {
            null
        }
        // TypeInfo still carries the class when the KType is null.
        val typeData = TypeData.createTypeData(typeInfo = TypeInfo(ResourcesResponse::class, type))

        val body: ResourcesResponse = requestExecutor.execute<ResourcesResponse>(typeData) { this.configureGetRequest() }!!

        return body
    }

    private fun HttpRequestBuilder.configureGetRequest() {
        this.method = HttpMethod.parse("GET")
        this.url { this.buildResourcesUrl() }
    }

    private fun URLBuilder.buildResourcesUrl() {
        // takeFrom replaces the whole URL with the base URL string followed by the fixed resources
        // path.
        takeFrom(ktorfit.baseUrl + "/api/MobileApiGateway/v1/resources")
    }
}
