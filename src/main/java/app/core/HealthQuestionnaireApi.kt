/*
 * Implements QuestionnaireService by turning each suspend call into one HTTP request run through
 * Ktorfit's converter helper. Each public method builds TypeData for its return type, then passes
 * suspendRequest a builder block that calls a private configure method. That method sets the HTTP
 * verb and then calls a URL method, which points the request at the Ktorfit base URL plus a fixed
 * health-index path. Optional template ids and types go into the query string only when they are
 * non-null, while the delete id becomes a path segment. The class keeps no state beyond the
 * Ktorfit instance and the helper built from it.
 */
package app.core

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import app.core.TypeData
import app.core.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.encodeURLPath
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

public class HealthQuestionnaireApi(
  private val _ktorfit: Ktorfit,
) : QuestionnaireService {
  /**
   * Built once from the same Ktorfit instance, so every request shares its client and converters.
   */
  private val executor: KtorfitConverterHelper = KtorfitConverterHelper(_ktorfit)

  public override suspend fun createQuestionaryV2(questionaryTemplateId: String?): Unit {
    // The reified type info tells the helper which converter decodes the response body.
    val typeInfo = typeInfo<Unit>()
    val typeData = TypeData.createTypeData(typeInfo = typeInfo)
    // suspendRequest returns a nullable result, so the trailing !! throws NullPointerException if
    // no value is produced.
    return executor.suspendRequest<Unit, Any?>(typeData) {
      configureCreateQuestionaryV2(questionaryTemplateId, this)
    }!!
  }

  public override suspend fun deleteQuestionary(questionaryId: String?): Unit {
    val typeInfo = typeInfo<Unit>()
    val typeData = TypeData.createTypeData(typeInfo = typeInfo)
    return executor.suspendRequest<Unit, Any?>(typeData) {
      configureDeleteQuestionary(questionaryId, this)
    }!!
  }

  public override suspend fun getCurrentStatus(): QuestionaryCurrentStatus {
    val typeInfo = typeInfo<QuestionaryCurrentStatus>()
    val typeData = TypeData.createTypeData(typeInfo = typeInfo)
    return executor.suspendRequest<QuestionaryCurrentStatus, Any?>(typeData) {
      configureCurrentStatus(this)
    }!!
  }

  public override suspend fun getPercentageResult(): QuestionaryPercentageResult {
    val typeInfo = typeInfo<QuestionaryPercentageResult>()
    val typeData = TypeData.createTypeData(typeInfo = typeInfo)
    return executor.suspendRequest<QuestionaryPercentageResult, Any?>(typeData) {
      configurePercentageResult(this)
    }!!
  }

  public override suspend fun getQuestionary(type: String?): Questionary {
    val typeInfo = typeInfo<Questionary>()
    val typeData = TypeData.createTypeData(typeInfo = typeInfo)
    return executor.suspendRequest<Questionary, Any?>(typeData) {
      configureQuestionaryByType(type, this)
    }!!
  }

  public override suspend fun getQuestionaryTemplate(): QuestionaryTemplate {
    val typeInfo = typeInfo<QuestionaryTemplate>()
    val typeData = TypeData.createTypeData(typeInfo = typeInfo)
    return executor.suspendRequest<QuestionaryTemplate, Any?>(typeData) {
      configureQuestionaryTemplate(this)
    }!!
  }

  private fun configurePercentageResult(request: HttpRequestBuilder) {
    request.method = HttpMethod.parse("GET")
    request.url {
      setPercentageResultUrl(this)
    }
  }

  private fun setPercentageResultUrl(builder: URLBuilder) {
    // The path has no leading slash, so the base URL must end with one; a base ending in "/"
    // yields ".../api/healthindex/v1/questionary/percentageResult".
    val baseUrlStr = _ktorfit.baseUrl + "api/healthindex/v1/questionary/percentageResult"
    builder.takeFrom(baseUrlStr)
  }

  private fun configureQuestionaryByType(type: String?, request: HttpRequestBuilder) {
    request.method = HttpMethod.parse("GET")
    request.url {
      // The request is passed along because the query parameter is added through the request
      // builder, not the URL builder.
      setQuestionaryUrl(type, request, this)
    }
  }

  private fun setQuestionaryUrl(type: String?, request: HttpRequestBuilder,
      builder: URLBuilder) {
    val baseUrlStr = _ktorfit.baseUrl + "api/healthindex/v1/questionary"
    builder.takeFrom(baseUrlStr)
    // A null type adds no query parameter, so the server gets the bare questionary URL.
    if (type != null) {
      request.parameter("type", type)
    }
  }

  private fun configureCreateQuestionaryV2(questionaryTemplateId: String?, request: HttpRequestBuilder) {
    // POST sends no body; the only input is the optional query parameter.
    request.method = HttpMethod.parse("POST")
    request.url {
      setQuestionaryV2Url(questionaryTemplateId, request, this)
    }
  }

  private fun setQuestionaryV2Url(questionaryTemplateId: String?,
      request: HttpRequestBuilder, builder: URLBuilder) {
    // This is the only endpoint on the v2 path; the others use v1.
    val baseUrlStr = _ktorfit.baseUrl + "api/healthindex/v2/questionary"
    builder.takeFrom(baseUrlStr)
    if (questionaryTemplateId != null) {
      request.parameter("questionaryTemplateId", questionaryTemplateId)
    }
  }

  private fun configureCurrentStatus(request: HttpRequestBuilder) {
    request.method = HttpMethod.parse("GET")
    request.url {
      setCurrentStatusUrl(this)
    }
  }

  private fun setCurrentStatusUrl(builder: URLBuilder) {
    val baseUrlStr = _ktorfit.baseUrl + "api/healthindex/v1/questionary/currentStatus"
    builder.takeFrom(baseUrlStr)
  }

  private fun configureDeleteQuestionary(questionaryId: String?, request: HttpRequestBuilder) {
    request.method = HttpMethod.parse("DELETE")
    request.url {
      setDeleteQuestionaryUrl(questionaryId, this)
    }
  }

  private fun setDeleteQuestionaryUrl(questionaryId: String?,
      builder: URLBuilder) {
    // The trailing slash makes the id a separate path segment after "questionary".
    val baseUrlStr = _ktorfit.baseUrl + "api/healthindex/v1/questionary/"
    // encodeURLPath percent-encodes characters that are not allowed in a path, so an id "a b"
    // becomes "a%20b".
    builder.takeFrom(baseUrlStr + "$questionaryId".encodeURLPath())
  }

  private fun configureQuestionaryTemplate(request: HttpRequestBuilder) {
    request.method = HttpMethod.parse("GET")
    request.url {
      setQuestionaryTemplateUrl(this)
    }
  }

  private fun setQuestionaryTemplateUrl(builder: URLBuilder) {
    // The path uses "questionary-template" with a hyphen, unlike the slash-separated questionary
    // paths.
    val baseUrlStr = _ktorfit.baseUrl + "api/healthindex/v1/questionary-template"
    builder.takeFrom(baseUrlStr)
  }
}
