/*
 * Wraps the tracking HTTP endpoints behind the TrackingApi interface. Each method builds a
 * request-configuration lambda that sets the verb, the URL (the Ktorfit base URL plus a fixed
 * path) and, where needed, a query parameter or body. It then passes that lambda, with a TypeData
 * for the expected result, to one shared KtorfitConverterHelper. The only state is the Ktorfit
 * instance and that helper, so calls do not depend on each other or on call order.
 */
package app.core

import de.jensklingenberg.ktorfit.Ktorfit
import app.core.TypeData
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import app.core.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import io.ktor.http.encodeURLPath
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

class TrackingApiImpl(
    private val _ktorfit: Ktorfit,
) : TrackingApi {
    /**
     * Every method routes its request through this one helper, which is built from the same
     * Ktorfit instance whose baseUrl prefixes each path.
     */
    private val httpClient = KtorfitConverterHelper(_ktorfit)

    override suspend fun startWindow(
        type: String?,
    ): StartWindowResponse {
        // The lambda is only defined here and does nothing yet; it runs when suspendRequest
        // applies it to a request builder.
        val _requestConfig: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url {
                takeFrom("${_ktorfit.baseUrl}/api/healthindex/v1/trackings/startWindow")
                // A null type leaves the query parameter out entirely, so with type "x" the URL
                // ends in startWindow?type=x and with null it ends in startWindow.
                if (type != null) {
                    parameter("type", type)
                }
            }
        }
        // typeInfo is reified, so the full target type reaches the helper and it can convert the
        // response into StartWindowResponse.
        val _typeData = TypeData.createTypeData(typeInfo = typeInfo<StartWindowResponse>())
        // The !! turns a null result from the helper into a NullPointerException, so callers
        // either get a value or an exception, never null.
        return httpClient.suspendRequest<StartWindowResponse, StartWindowResponse>(_typeData, _requestConfig)!!
    }

    override suspend fun trackingList(
        type: String?,
    ): List<TrackingRemoteModel> {
        val _requestConfig: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url {
                takeFrom("${_ktorfit.baseUrl}/api/healthindex/v1/trackings/list")
                if (type != null) {
                    parameter("type", type)
                }
            }
        }
        // The generic argument survives here, so the helper is asked for List<TrackingRemoteModel>
        // rather than a raw List.
        val _typeData = TypeData.createTypeData(typeInfo = typeInfo<List<TrackingRemoteModel>>())
        return httpClient.suspendRequest<List<TrackingRemoteModel>, List<TrackingRemoteModel>>(_typeData, _requestConfig)!!
    }

    override suspend fun recountTrackings(
        body: RecountTrackingsRequestBody,
    ): RecountTrackingsResponse {
        val _requestConfig: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url {
                takeFrom("${_ktorfit.baseUrl}/api/healthindex/v1/trackings/recount")
            }
            setBody(body)
        }
        val _typeData = TypeData.createTypeData(typeInfo = typeInfo<RecountTrackingsResponse>())
        return httpClient.suspendRequest<RecountTrackingsResponse, RecountTrackingsResponse>(_typeData, _requestConfig)!!
    }

    override suspend fun personalTracking(
    ): PersonalTrackingResponse {
        val _requestConfig: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url {
                takeFrom("${_ktorfit.baseUrl}/api/healthindex/v1/trackings/personal")
            }
        }
        val _typeData = TypeData.createTypeData(typeInfo = typeInfo<PersonalTrackingResponse>())
        return httpClient.suspendRequest<PersonalTrackingResponse, PersonalTrackingResponse>(_typeData, _requestConfig)!!
    }

    override suspend fun createTrackings(
        body: List<CreateTrackerRequestBody>,
    ) {
        val _requestConfig: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url {
                // Create, mark, update and delete use the v3 path, while the read and recount
                // calls above use v1.
                takeFrom("${_ktorfit.baseUrl}/api/healthindex/v3/trackings/create")
            }
            setBody(body)
        }
        // With Unit as the target type, no response value is returned to the caller; the call only
        // completes or throws.
        val _typeData = TypeData.createTypeData(typeInfo = typeInfo<Unit>())
        return httpClient.suspendRequest<Unit, Unit>(_typeData, _requestConfig)!!
    }

    override suspend fun markTrackings(
        body: List<MarkTrackerRequestBody>,
    ) {
        val _requestConfig: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url {
                takeFrom("${_ktorfit.baseUrl}/api/healthindex/v3/trackings/mark")
            }
            setBody(body)
        }
        val _typeData = TypeData.createTypeData(typeInfo = typeInfo<Unit>())
        return httpClient.suspendRequest<Unit, Unit>(_typeData, _requestConfig)!!
    }

    override suspend fun updateTracking(
        id: String,
        body: EditTrackerRequestBody,
    ) {
        val _requestConfig: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("PATCH")
            url {
                // The id is URL-path-encoded before being appended, so an id of "a b" becomes
                // "a%20b".
                takeFrom("${_ktorfit.baseUrl}/api/healthindex/v3/trackings/${"$id".encodeURLPath()}")
            }
            setBody(body)
        }
        val _typeData = TypeData.createTypeData(typeInfo = typeInfo<Unit>())
        return httpClient.suspendRequest<Unit, Unit>(_typeData, _requestConfig)!!
    }

    override suspend fun deleteTracking(
        id: String,
    ) {
        val _requestConfig: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("DELETE")
            url {
                // The URL is the same as in updateTracking; only the DELETE verb and the missing
                // body tell the two calls apart.
                takeFrom("${_ktorfit.baseUrl}/api/healthindex/v3/trackings/${"$id".encodeURLPath()}")
            }
        }
        val _typeData = TypeData.createTypeData(typeInfo = typeInfo<Unit>())
        return httpClient.suspendRequest<Unit, Unit>(_typeData, _requestConfig)!!
    }
}
