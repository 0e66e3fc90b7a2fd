/*
 * Builds and runs the auth HTTP calls: an ESIA auth URL fetch, a one-time code request and an SMS
 * request. Each public method wraps its call in runCatching and passes a builder function and the
 * expected response type to requestExecutor. It then casts the result, so any error thrown along
 * the way comes back as a failed Result.
 */
package app.core

import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import io.ktor.utils.io.InternalAPI
import kotlin.reflect.typeOf

class AuthServiceImpl(private val _ktorfit: ClientConfig) : AuthService, DataSource2 {

    private val requestExecutor = RequestExecutor(_ktorfit)

    /**
     * typeOf can throw where reflection is limited, and then type is null and only the KClass
     * describes the response. A null result from execute makes !! throw, and a result of another
     * type makes the cast throw; runCatching turns both into a failure.
     */
    override suspend fun load(): Result<OneTimeCodeResponse2> = runCatching {
        val type = try {
            typeOf<OneTimeCodeResponse2>()
        } catch (e: Throwable) {
            null
        }
        requestExecutor.execute(TypeData.create(typeInfo = TypeInfo(OneTimeCodeResponse2::class, type))) {
            oneTimeCodeRequest(it)
        }!! as OneTimeCodeResponse2
    }

    override suspend fun refresh(): Result<EsiaUrlResponse> = runCatching {
        val type = try {
            typeOf<EsiaUrlResponse>()
        } catch (e: Throwable) {
            null
        }
        requestExecutor.execute(TypeData.create(typeInfo = TypeInfo(EsiaUrlResponse::class, type))) {
            esiaAuthUrlRequest(it)
        }!! as EsiaUrlResponse
    }

    /**
     * A null phoneNumber or countryDataId leaves out its header, and a null appInfoRequest sends
     * an empty body.
     */
    override suspend fun save(
        phoneNumber: String?,
        countryDataId: Int?,
        appInfoRequest: AppInfoRequest?
    ): Result<SmsResponse> = runCatching {
        val type = try {
            typeOf<SmsResponse>()
        } catch (e: Throwable) {
            null
        }
        requestExecutor.execute(TypeData.create(typeInfo = TypeInfo(SmsResponse::class, type))) {
            smsRequest(it, appInfoRequest, phoneNumber, countryDataId)
        }!! as SmsResponse
    }

    /**
     * Each request path starts with "/", and baseUrl is joined to it as given with no separator
     * added, so a baseUrl ending in "/" gives a double slash.
     */
    private fun esiaAuthUrlRequest(builder: HttpRequestBuilder) {
        builder.apply {
            method = HttpMethod.parse("GET")
            url { takeFrom(_ktorfit.baseUrl + "/api/auth/v4/esia-auth-url") }
        }
    }

    private fun oneTimeCodeRequest(builder: HttpRequestBuilder) {
        builder.apply {
            method = HttpMethod.parse("POST")
            url { takeFrom(_ktorfit.baseUrl + "/api/MobileApiGateway/v1/auth/OneTimeCode") }
        }
    }

    @OptIn(InternalAPI::class)
    private fun smsRequest(
        builder: HttpRequestBuilder,
        appInfoRequest: AppInfoRequest?,
        phoneNumber: String?,
        countryDataId: Int?
    ) {
        builder.method = HttpMethod.parse("POST")
        // The headers are set on builder, not on the URL, even though they are added inside the
        // url block.
        builder.url {
            takeFrom(_ktorfit.baseUrl + "/api/auth/v4/auth/sms")
            if (phoneNumber != null) {
                builder.header("phoneNumber", phoneNumber)
            }
            if (countryDataId != null) {
                builder.header("countryDataId", countryDataId.toString())
            }
        }
        // A null appInfoRequest sends EmptyContent, but both branches declare AppInfoRequest as the
        // body type.
        if (appInfoRequest == null) {
            builder.setBody(EmptyContent)
            val type = try {
                typeOf<AppInfoRequest>()
            } catch (e: Throwable) {
                null
            }
            builder.bodyType = TypeInfo(AppInfoRequest::class, type)
        } else {
            builder.setBody(appInfoRequest)
            val type = try {
                typeOf<AppInfoRequest>()
            } catch (e: Throwable) {
                null
            }
            builder.bodyType = TypeInfo(AppInfoRequest::class, type)
        }
    }
}
