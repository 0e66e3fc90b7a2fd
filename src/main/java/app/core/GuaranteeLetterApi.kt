package app.core

import io.ktor.http.encodeURLPath
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

/** The guarantee service: the user's letters and the making of a letter's PDF. */
class GuaranteeLetterApi(private val ktorfit: Ktorfit) {
  private val httpClient: RequestExecutor = RequestExecutor(ktorfit)

  suspend fun getLetters(): List<GuaranteeLetterResponse> = httpClient.execute<List<GuaranteeLetterResponse>>(TypeData.create(typeInfo = typeInfo<List<GuaranteeLetterResponse>>())) {
    method = io.ktor.http.HttpMethod.Get
    url { takeFrom(ktorfit.baseUrl + "api/guarantee/v1/letters") }
  }!!

  /** Starts making the letter's PDF; the id the generation is polled by, as the body's text. */
  suspend fun generate(policyId: String, misLetterId: Int): String = httpClient.execute<String>(TypeData.create(typeInfo = typeInfo<String>())) {
    method = io.ktor.http.HttpMethod.Post
    url { takeFrom(ktorfit.baseUrl + "api/guarantee/v1/letters/${policyId.encodeURLPath()}/$misLetterId/generation") }
  }!!

  suspend fun getGeneration(externalId: String): GuaranteeLetterGenerationResponse = httpClient.execute<GuaranteeLetterGenerationResponse>(TypeData.create(typeInfo = typeInfo<GuaranteeLetterGenerationResponse>())) {
    method = io.ktor.http.HttpMethod.Get
    url { takeFrom(ktorfit.baseUrl + "api/guarantee/v1/generations/${externalId.encodeURLPath()}") }
  }!!
}
