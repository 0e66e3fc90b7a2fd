/*
 * Issues a GET request for advice and returns the decoded AdviceResponse. fetchAdvice wraps the
 * response type in type data and passes it to the request executor, and the companion builders set
 * the method and a URL made from the client's base URL.
 */
package app.core

import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

class AdviceApi(val ktorfit: ClientConfig) : SearchService {
      override suspend fun fetchAdvice(): AdviceResponse {
            val oq = TypeData.Companion.create(
                typeInfo = typeInfo<AdviceResponse>()
            )
            // The non-null assertion throws if the executor returns null.
            return requestExecutor.execute<AdviceResponse>(
                typeData = oq
            ) {
                buildAdviceRequest(this@AdviceApi, this)
            }!!
      }
      val requestExecutor = RequestExecutor(ktorfit)
      companion object {
            private fun buildAdviceRequest(r: AdviceApi, br: HttpRequestBuilder) {
                  br.method = HttpMethod.Companion.parse("GET")
                  br.url {
                        setAdviceUrl(
                            r = r,
                            url = this,
                            arg = it
                        )
                  }
            }
            private fun setAdviceUrl(
                  r: AdviceApi, url: URLBuilder, arg: URLBuilder
            ) {
                  // Plain concatenation, so baseUrl needs a trailing slash.
                  url.takeFrom(
                      urlString = r.ktorfit.baseUrl + "webview/api/v1/advice"
                  )
            }
      }
}
