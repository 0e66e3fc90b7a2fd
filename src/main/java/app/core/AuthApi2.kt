package app.core

import app.core.OQ1
import app.core.PQ1
import app.core.Pq0
import app.core.br0
import app.core.l
import kotlin.reflect.typeOf

class AuthApi2(private val _ktorfit: ClientConfig) : DataSource2 {

    private val requestExecutor = RequestExecutor(_ktorfit)

    override suspend fun load(): ApiResponse<OneTimeCodeResponse2> {
        val type = try {
            // If reflection cannot build the type, type info falls back to the class alone with a
            // null type.
            typeOf<OneTimeCodeResponse2>()
        } catch (e: Throwable) {
            null
        }
        // The force-unwrap turns a null result from execute into a NullPointerException instead of
        // returning null to the caller.
        return requestExecutor.execute(OQ1.b(typeInfo = PQ1(OneTimeCodeResponse2::class, type))) {
            oneTimeCodeRequest(this)
        }!!
    }

    override suspend fun refresh(): ApiResponse<EsiaUrlResponse> {
        val type = try {
            typeOf<EsiaUrlResponse>()
        } catch (e: Throwable) {
            null
        }
        return requestExecutor.execute(OQ1.b(typeInfo = PQ1(EsiaUrlResponse::class, type))) {
            esiaAuthUrlRequest(this)
        }!!
    }

    override suspend fun save(
        phoneNumber: String?,
        countryDataId: Int?,
        appInfoRequest: AppInfoRequest?
    ): ApiResponse<SmsResponse> {
        val type = try {
            typeOf<SmsResponse>()
        } catch (e: Throwable) {
            null
        }
        return requestExecutor.execute(OQ1.b(typeInfo = PQ1(SmsResponse::class, type))) {
            smsRequest(this, appInfoRequest, phoneNumber, countryDataId)
        }!!
    }

    private fun esiaAuthUrlRequest(builder: br0) {
        builder.apply {
            this@apply.o(Pq0.h("GET"))
            // Paths begin with "/", so a baseUrl ending in "/" gives a double slash.
            r { this@r.l(_ktorfit.baseUrl + "/api/auth/v4/esia-auth-url") }
        }
    }

    private fun oneTimeCodeRequest(builder: br0) {
        builder.apply {
            this@apply.o(Pq0.h("POST"))
            r { this@r.l(_ktorfit.baseUrl + "/api/MobileApiGateway/v1/auth/OneTimeCode") }
        }
    }

    private fun smsRequest(
        builder: br0,
        appInfoRequest: AppInfoRequest?,
        phoneNumber: String?,
        countryDataId: Int?
    ) {
        builder.o(Pq0.h("POST"))
        builder.r {
            l(_ktorfit.baseUrl + "/api/auth/v4/auth/sms")
            // Each header is added only when its value is non-null, so an absent value sends no
            // header at all.
            if (phoneNumber != null) {
                HeaderUtils.setCallHeader(builder, "phoneNumber", phoneNumber)
            }
            if (countryDataId != null) {
                HeaderUtils.setCallHeader(builder, "countryDataId", countryDataId.toString())
            }
        }
        // A null appInfoRequest sends EmptyBody, but both branches declare AppInfoRequest as the
        // body type.
        if (appInfoRequest == null) {
            builder.j(EmptyBody)
            val type = try {
                typeOf<AppInfoRequest>()
            } catch (e: Throwable) {
                null
            }
            builder.k(PQ1(AppInfoRequest::class, type))
        } else {
            builder.j(appInfoRequest)
            val type = try {
                typeOf<AppInfoRequest>()
            } catch (e: Throwable) {
                null
            }
            builder.k(PQ1(AppInfoRequest::class, type))
        }
    }
}
