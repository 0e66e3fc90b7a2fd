/*
 * Wraps the telemedicine consultation and speciality HTTP endpoints behind the CartService
 * methods, one request per call. Each method builds a lambda that sets the HTTP method, joins the
 * configured base URL with a fixed path, and adds a body or query parameters. It then hands that
 * lambda to one shared RequestExecutor, together with type information for the expected response.
 * The executor's result is force-unwrapped, so a null result surfaces as a NullPointerException in
 * the caller.
 */
package app.core

import app.core.TypeData
import app.core.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.encodeURLPath
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

/**
 * The base URL is joined to paths such as "api/telemed/v1/..." with no separator added, so it must
 * end in "/": a base of "host/" gives "host/api/telemed/v1/Consultations".
 */
class TelemedConsultationApi(private val _ktorfit: ClientConfig) : CartService {
    /**
     * Built once per instance from the same config that supplies baseUrl, so every method sends
     * through the same executor.
     */
    private val requestExecutorObj = RequestExecutor(_ktorfit)

    public override suspend fun createConsultation(consultationCreate: ConsultationCreateRequest?): ConsultationResponse2  {
        // The lambda only describes the request; nothing is sent until execute runs it.
        val _bodyRequest: (HttpRequestBuilder) -> kotlin.Unit = { br ->
            val __hb: ConsultationCreateRequest? = consultationCreate
            br.method = HttpMethod.parse("POST")
            br.url { brUrl ->
                takeFrom(this@TelemedConsultationApi._ktorfit.baseUrl + "api/telemed/v1/Consultations")
            }
            if (consultationCreate == null) {
                // A null request still produces a POST, with an empty body, tagged with the
                // request type.
                br.setBody(EmptyContent, typeInfo<ConsultationCreateRequest>())
            } else {
                br.setBody(__hb, typeInfo<ConsultationCreateRequest>())
            }
        }
        // The ConsultationResponse2 type info tells the executor what to decode the response as;
        // the !! turns a null result into an exception.
        return requestExecutorObj.execute<ConsultationResponse2>(typeData = TypeData.createTypeData(typeInfo = typeInfo<ConsultationResponse2>()), _bodyRequest)!!
    }
    public override suspend fun updateStatus(consultationId: kotlin.String, status: ConsultationStateRequest?): ConsultationResponse2  {
        // encodeURLPath escapes characters such as spaces ("a b" becomes "a%20b") but keeps "/",
        // so an id containing "/" adds extra path segments.
        val __consultationId: kotlin.String = consultationId
        val _bodyRequest: (HttpRequestBuilder) -> kotlin.Unit = { br ->
            val __hb: ConsultationStateRequest? = status
            br.method = HttpMethod.parse("PATCH")
            br.url { brUrl ->
                takeFrom(this@TelemedConsultationApi._ktorfit.baseUrl + "api/telemed/v1/Consultations/" + __consultationId.encodeURLPath() + "/status")
            }
            if (status == null) {
                // With a null status, the PATCH goes out with an empty body rather than being
                // skipped.
                br.setBody(EmptyContent, typeInfo<ConsultationStateRequest>())
            } else {
                br.setBody(__hb, typeInfo<ConsultationStateRequest>())
            }
        }
        return requestExecutorObj.execute<ConsultationResponse2>(typeData = TypeData.createTypeData(typeInfo = typeInfo<ConsultationResponse2>()), _bodyRequest)!!
    }
    /**
     * Sends a HEAD request and expects no body; the call returns Unit.
     */
    public override suspend fun headConsultations()  {
        val _bodyRequest: (HttpRequestBuilder) -> kotlin.Unit = { br ->
            br.method = HttpMethod.parse("HEAD")
            br.url { brUrl ->
                takeFrom(this@TelemedConsultationApi._ktorfit.baseUrl + "api/telemed/v1/Consultations")
            }
        }
        return requestExecutorObj.execute<Unit>(typeData = TypeData.createTypeData(typeInfo = typeInfo<Unit>()), _bodyRequest)!!
    }
    public override suspend fun transferConsultation(consultationId: kotlin.String, newIntervalId: kotlin.String?): ConsultationResponse2  {
        val __consultationId: kotlin.String = consultationId
        val __newIntervalId: kotlin.String? = newIntervalId
        val _bodyRequest: (HttpRequestBuilder) -> kotlin.Unit = { br ->
            br.method = HttpMethod.parse("PATCH")
            br.url { brUrl ->
                takeFrom(this@TelemedConsultationApi._ktorfit.baseUrl + "api/telemed/v1/Consultations/" + __consultationId.encodeURLPath() + "/transfer")
                // When newIntervalId is null, the transfer is sent with no query parameter at all,
                // rather than an empty value.
                if (__newIntervalId != null) {
                    br.parameter("newIntervalId", __newIntervalId)
                }
            }
        }
        return requestExecutorObj.execute<ConsultationResponse2>(typeData = TypeData.createTypeData(typeInfo = typeInfo<ConsultationResponse2>()), _bodyRequest)!!
    }
    // The first commit names no path for the booking on a policy: this one is the stand-in's.
    public override suspend fun createPolicyConsultation(policyNumber: kotlin.String, scheduleId: kotlin.String?): ConsultationResponse2  {
        // Sends a POST with no body; the policy data travels only in the query string.
        val _bodyRequest: (HttpRequestBuilder) -> kotlin.Unit = { br ->
            br.method = HttpMethod.parse("POST")
            br.url { brUrl ->
                takeFrom(this@TelemedConsultationApi._ktorfit.baseUrl + "api/telemed/v1/Consultations/policy")
                // PolicyNumber is always sent; ScheduleId is added only when it is non-null.
                br.parameter("PolicyNumber", policyNumber)
                if (scheduleId != null) {
                    br.parameter("ScheduleId", scheduleId)
                }
            }
        }
        return requestExecutorObj.execute<ConsultationResponse2>(typeData = TypeData.createTypeData(typeInfo = typeInfo<ConsultationResponse2>()), _bodyRequest)!!
    }
    public override suspend fun getClientBookedConsultation(clientId: kotlin.String, doctorSpecialityId: kotlin.String, userAppCode: kotlin.String, verbose: kotlin.Boolean): BookedConsultationResponse  {
        // The parameters are non-null types copied into nullable locals, so the null checks below
        // always pass and all three query values are sent.
        val __clientId: kotlin.String? = clientId
        val __doctorSpecialityId: kotlin.String? = doctorSpecialityId
        val __userAppCode: kotlin.String? = userAppCode
        val __verbose: kotlin.Boolean = verbose
        val _bodyRequest: (HttpRequestBuilder) -> kotlin.Unit = { br ->
            br.method = HttpMethod.parse("GET")
            br.url { brUrl ->
                takeFrom(this@TelemedConsultationApi._ktorfit.baseUrl + "api/telemed/v1/Consultations/ClientBookedConsultation")
                if (__clientId != null) {
                    br.parameter("ClientId", __clientId)
                }
                if (__doctorSpecialityId != null) {
                    br.parameter("DoctorSpecialityId", __doctorSpecialityId)
                }
                if (__userAppCode != null) {
                    br.parameter("UserAppCode", __userAppCode)
                }
                // Verbose is always sent, as the text "true" or "false".
                br.parameter("Verbose", __verbose.toString())
            }
        }
        return requestExecutorObj.execute<BookedConsultationResponse>(typeData = TypeData.createTypeData(typeInfo = typeInfo<BookedConsultationResponse>()), _bodyRequest)!!
    }
    /**
     * Returns nothing, so any outcome of the check reaches the caller only through whether execute
     * completes or throws.
     */
    public override suspend fun checkCanTransfer(consultationId: kotlin.String)  {
        val __consultationId: kotlin.String = consultationId
        val _bodyRequest: (HttpRequestBuilder) -> kotlin.Unit = { br ->
            br.method = HttpMethod.parse("GET")
            br.url { brUrl ->
                takeFrom(this@TelemedConsultationApi._ktorfit.baseUrl + "api/telemed/v1/Consultations/" + __consultationId.encodeURLPath() + "/checkCanTransfer")
            }
        }
        return requestExecutorObj.execute<Unit>(typeData = TypeData.createTypeData(typeInfo = typeInfo<Unit>()), _bodyRequest)!!
    }
    /**
     * Uses the Speciality path rather than Consultations, and decodes the response as a list of
     * specialities.
     */
    public override suspend fun getSpecialities(): List<TelemedSpecialityResponse>  {
        val _bodyRequest: (HttpRequestBuilder) -> kotlin.Unit = { br ->
            br.method = HttpMethod.parse("GET")
            br.url { brUrl ->
                takeFrom(this@TelemedConsultationApi._ktorfit.baseUrl + "api/telemed/v1/Speciality")
            }
        }
        return requestExecutorObj.execute<List<TelemedSpecialityResponse>>(typeData = TypeData.createTypeData(typeInfo = typeInfo<List<TelemedSpecialityResponse>>()), _bodyRequest)!!
    }
    /**
     * The argument is encoded and appended as the last segment of the speciality path, and a
     * single speciality is decoded from the response.
     */
    public override suspend fun getSpecialityById(consultationId: kotlin.String): TelemedSpecialityResponse  {
        val __consultationId: kotlin.String = consultationId
        val _bodyRequest: (HttpRequestBuilder) -> kotlin.Unit = { br ->
            br.method = HttpMethod.parse("GET")
            br.url { brUrl ->
                takeFrom(this@TelemedConsultationApi._ktorfit.baseUrl + "api/telemed/v1/speciality/" + __consultationId.encodeURLPath())
            }
        }
        return requestExecutorObj.execute<TelemedSpecialityResponse>(typeData = TypeData.createTypeData(typeInfo = typeInfo<TelemedSpecialityResponse>()), _bodyRequest)!!
    }
}
