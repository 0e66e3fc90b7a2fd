/*
 * Builds the Koin bindings of the app's two Ktor HTTP clients, each wrapped in a ClientConfig.
 * clientModule binds the AuthSession as ClientGuestHandler and an unqualified client on
 * ApiConfig.baseUrl with bearer authorization. ktorfitModule binds a client on ApiConfig.devUrl
 * with token auth under the BuduShopKtorfit name, and two services made from that client. Both
 * clients share configureJson, configureLogging and installResponseValidator, which turns 4xx
 * answers into the app's exceptions. ktorfitModule gets ClientGuestHandler from clientModule, so
 * both modules must be loaded together.
 */
package app.core

// The app's two Ktor clients and the session handler (moved here from NetworkModules.kt, whose
// service bindings wait for their response classes and stay out of the build until then).

import common.exceptions.BuduApiException
import common.exceptions.ConflictException
import common.exceptions.UnauthorizedException
import io.ktor.client.HttpClientConfig
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import org.koin.core.qualifier.named
import org.koin.dsl.module

val clientModule = module {
    // One AuthSession is the token store of both clients, because each client builder asks Koin
    // for this single.
    single<ClientGuestHandler> { AuthSession() }
    single<ClientConfig> {
        val auth = get<AuthConfig>()
        val tokenStore = get<ClientGuestHandler>()
        createAuthClient(auth, tokenStore)
    }
}

val ktorfitModule = module {
    // The name keeps this ClientConfig apart from clientModule's unqualified one, and the two
    // services below ask for it by the same name.
    single<ClientConfig>(qualifier = named("BuduShopKtorfit")) {
        val auth = get<AuthConfig>()
        val tokenStore = get<ClientGuestHandler>()
        createGuestClient(auth, tokenStore)
    }
    single { get<ClientConfig>(qualifier = named("BuduShopKtorfit")).createAccountRemoteSource() }
    single { get<ClientConfig>(qualifier = named("BuduShopKtorfit")).createKtorfitGuestApi() }
}

fun createAuthClient(
    auth: AuthConfig,
    tokenStore: ClientGuestHandler
): ClientConfig = ClientConfig.Builder()
    .client(
        createHttpClient {
            val baseUrl = ApiConfig.baseUrl

            defaultRequest {
                // Headers with an empty value are left out of every request.
                ApiConfig.headers.filter { it.value.isNotEmpty() }.forEach { (key, value) ->
                    header(key, value)
                }

                header("Content-Type", "application/json")

                // Every request starts from the base URL, so the services' relative paths resolve
                // against it.
                url.takeFrom(URLBuilder().takeFrom(baseUrl))
            }

            // Non-2xx answers throw, and that is what hands 4xx failures to the response validator
            // below.
            expectSuccess = true

            install(AuthorizationPlugin.plugin) {
                bearer { auth.token() }
            }

            install(ContentNegotiation) {
                configureJson()
            }

            install(ClientPluginKeys.logging()) {
                configureLogging()
            }

            installResponseValidator(tokenStore)
        }).build()

/**
 * ignoreUnknownKeys tolerates extra server fields, and coerceInputValues turns a null or unknown
 * enum value into the property's default. With explicitNulls = false, a missing nullable field
 * decodes as null and nulls are left out when encoding.
 */
fun ContentNegotiationConfig.configureJson() {
    json(
        Json {
            ignoreUnknownKeys = true
            isLenient = true
            coerceInputValues = true
            explicitNulls = false
        }
    )
}

fun LoggingConfig.configureLogging() {
    logger = object : JsonLogger {
        override fun log(message: String) {
            println(message)
        }
    }
    // INFO logs only the request line and response status, without headers or bodies.
    level = LogLevel.INFO
}

/**
 * Only ClientRequestException, Ktor's 4xx failure, is mapped, and 5xx and network errors pass on
 * unchanged. For example, a 409 whose body isn't an ErrorResponse becomes a ConflictException with
 * the raw text and the code and description of ErrorDetails2.empty().
 */
fun HttpClientConfig<*>.installResponseValidator(tokenStore: ClientGuestHandler) {
    HttpResponseValidator {
        /**
         * NOTE: (1) global handling of exception
         * (2) change exception type to BuduApiException model
         */
        handleResponseExceptionWithRequest { cause, _ ->
            if (cause is ClientRequestException) {
                val exceptionResponse = cause.response
                println("Exception in response - " + cause.stackTraceToString())

                val exceptionResponseText = exceptionResponse.bodyAsText()
                val errorDetails = try {
                    exceptionResponse.body<ErrorResponse>().error
                } catch (e: Exception) {
                    ErrorDetails2.empty()
                }

                val code = errorDetails.code
                val description = errorDetails.description

                val exceptionToThrow = when {
                    exceptionResponse.status == HttpStatusCode.Unauthorized -> {
                        UnauthorizedException(
                            exceptionResponseText,
                            code,
                            description
                        )
                    }

                    exceptionResponse.status == HttpStatusCode.Forbidden -> {
                        // The refresh is launched without waiting, and this call still fails with
                        // BuduApiException; nothing here retries it.
                        CoroutineLauncher.launch {
                            tokenStore.refreshToken()
                        }
                        BuduApiException(
                            exceptionResponseText,
                            code,
                            description
                        )
                    }

                    exceptionResponse.status == HttpStatusCode.Conflict -> {
                        ConflictException(
                            exceptionResponseText,
                            code,
                            description
                        )
                    }

                    else -> BuduApiException(
                        exceptionResponseText,
                        code,
                        description
                    )
                }
                throw exceptionToThrow
            }
        }
    }
}

/**
 * This has the same setup as createAuthClient, but it uses ApiConfig.devUrl and a TokenAuthPlugin
 * that reads the token through auth.
 */
fun createGuestClient(
    auth: AuthConfig,
    tokenStore: ClientGuestHandler
): ClientConfig = ClientConfig.Builder().client(
    createHttpClient {
        val baseUrl = ApiConfig.devUrl

        defaultRequest {
            ApiConfig.headers.filter { it.value.isNotEmpty() }.forEach { (key, value) ->
                header(key, value)
            }

            header("Content-Type", "application/json")

            url.takeFrom(URLBuilder().takeFrom(baseUrl))
        }

        expectSuccess = true

        install(TokenAuthPlugin.plugin) {
            tokenProvider = { auth.token() }
        }

        install(ContentNegotiation) {
            configureJson()
        }

        install(ClientPluginKeys.logging()) {
            configureLogging()
        }

        installResponseValidator(tokenStore)
    }
).build()
