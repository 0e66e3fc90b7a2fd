package app.core

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import io.ktor.client.plugins.defaultRequest
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import io.ktor.serialization.kotlinx.json.json
import io.ktor.util.reflect.typeInfo
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.Serializable
import org.junit.Assert.assertEquals
import org.junit.Test

class KtorfitClientTest {

    @Serializable
    data class Greeting(val text: String)

    @Test
    fun aServiceCallGoesToTheBaseUrlWithTheSessionTokenAndReadsItsBody() {
        LoopbackServer { 200 to """{"text":"hello","extra":1}""" }.use { server ->
            val ktorfit: Ktorfit = ClientConfig.Builder().client(
                createHttpClient {
                    defaultRequest { url.takeFrom(server.url + "/") }
                    expectSuccess = true
                    install(AuthorizationPlugin.plugin) { bearer { "guest-token" } }
                    install(JsonPlugin.plugin()) { json(kotlinx.serialization.json.Json { ignoreUnknownKeys = true }) }
                }
            ).build()

            val greeting = runBlocking {
                KtorfitConverterHelper(ktorfit).suspendRequest<Greeting, Greeting>(TypeData.createTypeData(typeInfo = typeInfo<Greeting>())) {
                    method = HttpMethod.Get
                    url { takeFrom(ktorfit.baseUrl + "api/MobileApiGateway/v1/greeting") }
                }
            }

            assertEquals(Greeting("hello"), greeting)
            assertEquals(listOf("GET /api/MobileApiGateway/v1/greeting Bearer guest-token"), server.calls)
        }
    }
}
