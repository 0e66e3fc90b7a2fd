/*
 * Implements DoctorApi by turning each suspend call into a request-builder lambda and handing it,
 * with the expected response type, to a Ktorfit converter helper. Each public method pairs with a
 * private HttpRequestBuilder extension that sets GET and opens the URL block, and a URLBuilder
 * extension that resolves the path against the Ktorfit base URL and adds any query parameters to
 * the outer builder. Nullable arguments are left out of the query when null, while page and count
 * are always sent. Path segments are URL-path-encoded before being appended.
 */
package app.core

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.`internal`.KtorfitConverterHelper
import de.jensklingenberg.ktorfit.`internal`.TypeData
import app.core.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.encodeURLPath
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

public class DoctorService(
  private val _ktorfit: Ktorfit,
) : DoctorApi {
  /**
   * One helper serves the whole instance; it runs each request and converts the body to the type
   * described by the TypeData it is given.
   */
  private val executor: KtorfitConverterHelper = KtorfitConverterHelper(_ktorfit)

  private final fun HttpRequestBuilder.`buildForClientRequest`(
    doctorId: String,
    specialityId: String?,
  ) {
    method = HttpMethod.parse("GET")
    url {
      val ____baseUrl = _ktorfit.baseUrl
      // Inside url the receiver is a URLBuilder, so the labelled this passes along the outer
      // request builder, which is what receives the query parameters.
      buildForClientUrl(doctorId, specialityId, this@buildForClientRequest, ____baseUrl)
    }
  }

  // Query parameters are added to the enclosing request builder while its URL is being built.
  private final fun URLBuilder.`buildForClientUrl`(
    doctorId: String,
    specialityId: String?,
    builder: HttpRequestBuilder,
    baseUrl: String,
  ) {
    // The base URL is concatenated directly and must end with a slash; for example doctorId "a b"
    // becomes the segment a%20b, giving doctors/a%20b/forClient.
    takeFrom("${baseUrl}api/doctor/v2/doctors/" + "${"$doctorId".encodeURLPath()}" + "/forClient")
    if (specialityId != null) {
      builder.parameter("specialityId", specialityId)
    }
  }

  private final fun HttpRequestBuilder.`buildExperienceRequest`(doctorId: String?) {
    method = HttpMethod.parse("GET")
    url {
      val ____baseUrl = _ktorfit.baseUrl
      buildExperienceUrl(doctorId, this@buildExperienceRequest, ____baseUrl)
    }
  }

  private final fun URLBuilder.`buildExperienceUrl`(
    doctorId: String?,
    builder: HttpRequestBuilder,
    baseUrl: String,
  ) {
    // With a null doctorId this endpoint is requested with no query at all.
    takeFrom("${baseUrl}api/doctor/v2/Experience")
    if (doctorId != null) {
      builder.parameter("doctorId", doctorId)
    }
  }

  private final fun HttpRequestBuilder.`buildNextIntervalRequest`(
    page: Int,
    count: Int,
    placeCode: String?,
    specialityId: String?,
  ) {
    method = HttpMethod.parse("GET")
    url {
      val ____baseUrl = _ktorfit.baseUrl
      buildNextIntervalUrl(page, count, placeCode, specialityId, this@buildNextIntervalRequest, ____baseUrl)
    }
  }

  private final fun URLBuilder.`buildNextIntervalUrl`(
    page: Int,
    count: Int,
    placeCode: String?,
    specialityId: String?,
    builder: HttpRequestBuilder,
    baseUrl: String,
  ) {
    takeFrom("${baseUrl}api/doctor/v2/doctors/next-interval/with-experience")
    // Page and count are sent as decimal strings, so page 2 and count 20 give Page=2&Count=20
    // ahead of any optional filters.
    builder.parameter("Page", page.toString())
    builder.parameter("Count", count.toString())
    if (placeCode != null) {
      builder.parameter("PlaceCode", placeCode)
    }
    if (specialityId != null) {
      builder.parameter("SpecialityId", specialityId)
    }
  }

  private final fun HttpRequestBuilder.`buildSpecialityRequest`(doctorId: String) {
    method = HttpMethod.parse("GET")
    url {
      val ____baseUrl = _ktorfit.baseUrl
      // No request builder is passed because this endpoint takes no query parameters.
      buildSpecialityUrl(doctorId, ____baseUrl)
    }
  }

  private final fun URLBuilder.`buildSpecialityUrl`(doctorId: String, baseUrl: String) {
    // This path sits under v3, unlike the other endpoints' v2, with the encoded id as its last
    // segment.
    takeFrom("${baseUrl}api/doctor/v3/DoctorSpeciality/" + "${"$doctorId".encodeURLPath()}")
  }

  private final fun HttpRequestBuilder.`buildCommentsRequest`(
    doctorId: String?,
    page: Int,
    count: Int,
  ) {
    method = HttpMethod.parse("GET")
    url {
      val ____baseUrl = _ktorfit.baseUrl
      buildCommentsUrl(doctorId, page, count, this@buildCommentsRequest, ____baseUrl)
    }
  }

  private final fun URLBuilder.`buildCommentsUrl`(
    doctorId: String?,
    page: Int,
    count: Int,
    builder: HttpRequestBuilder,
    baseUrl: String,
  ) {
    takeFrom("${baseUrl}api/doctor/v2/comment")
    if (doctorId != null) {
      builder.parameter("doctorId", doctorId)
    }
    // Paging is added after the optional doctorId, so it follows it in the query string.
    builder.parameter("Page", page.toString())
    builder.parameter("Count", count.toString())
  }

  public override suspend fun getExperience(doctorId: String?): ExperienceRequest {
    val _ext: HttpRequestBuilder.() -> Unit = { buildExperienceRequest(doctorId) }
    // TypeData carries the runtime type so the helper knows what to decode the response into.
    val _typeData = TypeData.createTypeData(typeInfo = typeInfo<ExperienceRequest>())
    // The !! turns a null result from the helper into a NullPointerException instead of returning
    // null; each method below does the same.
    val _result: ExperienceRequest = executor.suspendRequest<ExperienceRequest, ExperienceRequest>(_typeData, _ext)!!
    return _result
  }

  /**
   * A null placeCode or specialityId drops that filter from the query.
   */
  public override suspend fun getNextIntervalDoctors(
    page: Int,
    count: Int,
    placeCode: String?,
    specialityId: String?,
  ): NextIntervalRequest {
    val _ext: HttpRequestBuilder.() -> Unit = {
      buildNextIntervalRequest(page, count, placeCode, specialityId)
    }
    val _typeData = TypeData.createTypeData(typeInfo = typeInfo<NextIntervalRequest>())
    val _result: NextIntervalRequest = executor.suspendRequest<NextIntervalRequest, NextIntervalRequest>(_typeData, _ext)!!
    return _result
  }

  public override suspend fun getDoctorForClient(doctorId: String, specialityId: String?):
      DoctorResponse2 {
    val _ext: HttpRequestBuilder.() -> Unit = { buildForClientRequest(doctorId, specialityId) }
    val _typeData = TypeData.createTypeData(typeInfo = typeInfo<DoctorResponse2>())
    val _result: DoctorResponse2 = executor.suspendRequest<DoctorResponse2, DoctorResponse2>(_typeData, _ext)!!
    return _result
  }

  public override suspend fun getDoctorSpeciality(doctorId: String): RawResponse {
    val _ext: HttpRequestBuilder.() -> Unit = { buildSpecialityRequest(doctorId) }
    val _typeData = TypeData.createTypeData(typeInfo = typeInfo<RawResponse>())
    val _result: RawResponse = executor.suspendRequest<RawResponse, RawResponse>(_typeData, _ext)!!
    return _result
  }

  /**
   * A null doctorId requests comments with only the paging parameters.
   */
  public override suspend fun getComments(
    doctorId: String?,
    page: Int,
    count: Int,
  ): TelemedDoctorReviewsResponse {
    val _ext: HttpRequestBuilder.() -> Unit = { buildCommentsRequest(doctorId, page, count) }
    val _typeData = TypeData.createTypeData(typeInfo = typeInfo<TelemedDoctorReviewsResponse>())
    val _result: TelemedDoctorReviewsResponse = executor.suspendRequest<TelemedDoctorReviewsResponse, TelemedDoctorReviewsResponse>(_typeData, _ext)!!
    return _result
  }
}
