/*
 * Implements HealthIndexService over Ktorfit by hand. Each call builds a TypeData describing the
 * expected response type, then hands RequestExecutor a lambda that sets the HTTP method and URL
 * through a companion extension. Both endpoints are GETs under the client's baseUrl. The risks
 * call sends its filters as repeated query parameters, while the recommendations call puts the
 * questionary id into the path.
 */
package app.core

import app.core.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.http.HttpMethod
import io.ktor.http.encodeURLPath
import io.ktor.http.takeFrom
import io.ktor.util.reflect.TypeInfo
import kotlin.reflect.typeOf

public class HealthIndexApi(
    private val _ktorfit: Ktorfit,
) : HealthIndexService {
    private val requestExecutor = RequestExecutor(_ktorfit)

    override suspend fun getRisks(riskTypes: List<RiskType?>?): List<RiskResponse> =
        run {
            val requestInfo =
                TypeData.create(
                    typeInfo = TypeInfo(
                        List::class,
                        // KType может быть недоступен во время выполнения
                        try {
                            // If reflection cannot produce the KType, null is passed and the
                            // TypeInfo carries only the class (List here), so the element type is
                            // lost.
                            typeOf<List<RiskResponse>>()
                        } catch (e: Throwable) {
                            null
                        },
                    ),
                )

            // The !! turns a null result from the executor into a NullPointerException instead of
            // returning null.
            requestExecutor.execute<List<RiskResponse>>(requestInfo) {
                buildRisksRequest(riskTypes, this)
            }!!
        }

    override suspend fun getRecommendations(questionaryId: String): RecommendationsResponse =
        run {
            val requestInfo =
                TypeData.create(
                    typeInfo = TypeInfo(
                        RecommendationsResponse::class,
                        // KType может быть недоступен во время выполнения
                        try {
                            typeOf<RecommendationsResponse>()
                        } catch (e: Throwable) {
                            null
                        },
                    ),
                )

            requestExecutor.execute<RecommendationsResponse>(requestInfo) {
                buildRecommendationsRequest(questionaryId, this)
            }!!
        }

    private companion object {
        private fun HealthIndexApi.buildRisksRequest(
            riskTypes: List<RiskType?>?,
            requestBuilder: HttpRequestBuilder,
        ) {
            requestBuilder.method = HttpMethod.parse("GET")
            requestBuilder.url {
                takeFrom("${_ktorfit.baseUrl}/api/healthindex/v2/risks")
                // A null list sends no parameter, and null entries are dropped. For example, [A,
                // null, B] yields riskTypes=A&riskTypes=B, using each entry's toString().
                riskTypes?.filterNotNull()?.forEach {
                    requestBuilder.parameter("riskTypes", it.toString())
                }
            }
        }

        private fun HealthIndexApi.buildRecommendationsRequest(
            questionaryId: String,
            requestBuilder: HttpRequestBuilder,
        ) {
            requestBuilder.method = HttpMethod.parse("GET")
            requestBuilder.url {
                // The id is path-encoded before it is inserted, so an id like "a b" becomes a%20b.
                takeFrom(
                    "${_ktorfit.baseUrl}/api/healthindex/v2/questionary/${
                        questionaryId.encodeURLPath()
                    }/recommendations"
                )
            }
        }
    }
}
