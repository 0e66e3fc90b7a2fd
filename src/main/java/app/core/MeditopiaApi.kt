/*
 * Implements BannerService over plain HTTP GET requests. Each public method passes RequestExecutor
 * a TypeData built from the Kotlin type it expects back, plus a lambda that calls a private
 * configure function on the request builder. Each configure function sets the method and a full
 * URL built from ktorfit.baseUrl, so the endpoints differ only in path. Each result is forced
 * non-null with `!!`, so a null from execute throws a NullPointerException to the caller.
 */
package app.core

import app.core.HttpRequestBuilder
import io.ktor.http.HttpMethod
import io.ktor.http.encodeURLPath
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

class MeditopiaApi(
    private val ktorfit: ClientConfig
) : BannerService {
    /**
     * Built from the same ClientConfig whose baseUrl the configure functions read.
     */
    private val requestExecutor = RequestExecutor(ktorfit)

    override suspend fun getPopularQuestions(): PopularQuestionsResponse {
        return requestExecutor.execute(
            responseTypeData = TypeData.createTypeData(typeInfo = typeInfo<PopularQuestionsResponse>())
        ) { configurePopularQuestionsRequest(this) }!!
    }

    /**
     * The typeInfo carries the List element type, so the body can be decoded as
     * List<MeditationResponse>.
     */
    override suspend fun getWebviewUrl(type: String?): List<MeditationResponse> {
        return requestExecutor.execute(
            responseTypeData = TypeData.createTypeData(typeInfo = typeInfo<List<MeditationResponse>>())
        ) { configureWebviewRequest(this, type) }!!
    }

    override suspend fun getProposals(): PopularQuestionsReadResponse {
        return requestExecutor.execute(
            responseTypeData = TypeData.createTypeData(typeInfo = typeInfo<PopularQuestionsReadResponse>())
        ) { configureProposalsRequest(this) }!!
    }

    override suspend fun getPromocode(): PromocodeResponse {
        return requestExecutor.execute(
            responseTypeData = TypeData.createTypeData(typeInfo = typeInfo<PromocodeResponse>())
        ) { configurePromocodeRequest(this) }!!
    }


    private fun configureWebviewRequest(it: HttpRequestBuilder, type: String?) {
        // Parsing "GET" yields the standard GET method, just as in the other configure functions.
        it.method = HttpMethod.parse("GET")
        it.url {
            // type is the final path segment. A null type becomes the text "null", and
            // encodeURLPath escapes characters such as spaces, so "a b" becomes "a%20b".
            takeFrom("${ktorfit.baseUrl}/webview/api/meditopia/${type.toString().encodeURLPath()}")
        }
    }


    private fun configurePopularQuestionsRequest(it: HttpRequestBuilder) {
        it.method = HttpMethod.parse("GET")
        it.url{
            // takeFrom replaces the whole URL with this string, so no earlier builder URL
            // survives.
            takeFrom("${ktorfit.baseUrl}/webview/api/popular-questions")

        }
    }

    private fun configurePromocodeRequest(it: HttpRequestBuilder) {
        it.method = HttpMethod.parse("GET")
        it.url{
            // The path is fixed, with no query parameters, so every call fetches the same
            // resource.
            takeFrom("${ktorfit.baseUrl}/api/promocodes/v1/meditopia/promocode")
        }
    }

    private fun configureProposalsRequest(it: HttpRequestBuilder) {
        it.method = HttpMethod.parse("GET")
        it.url{
            // The path is fixed and sends no user identifier, so nothing identifies the user in
            // the URL.
            takeFrom("${ktorfit.baseUrl}/api/proposals/v1/PopularQuestionsReadByUser")
        }
    }
}
