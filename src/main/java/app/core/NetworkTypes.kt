package app.core

import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.http.HttpStatusCode

/*
 * The Ktor and OkHttp types that the app's network code names under its own names. Each name
 * stands for the library type itself, so values pass between the app's code and the libraries
 * unchanged.
 */

// Ktor client (createAuthClient/createGuestClient, the Ktorfit services)
typealias HttpClient = io.ktor.client.HttpClient
typealias HttpClientSettings = io.ktor.client.HttpClientConfig<*>
typealias HttpRequestBuilder = io.ktor.client.request.HttpRequestBuilder
typealias RequestContext = io.ktor.client.request.HttpRequest
typealias ApiResponse = io.ktor.client.statement.HttpResponse
typealias DocumentSource = io.ktor.client.call.HttpClientCall
typealias EmptyBody = io.ktor.client.utils.EmptyContent
typealias UrlBuilder = io.ktor.http.URLBuilder
typealias Url2 = io.ktor.http.Url
typealias EncodedParametersBuilder = io.ktor.http.ParametersBuilder
typealias ContentType = io.ktor.http.ContentType
typealias ProtocolVersion = io.ktor.http.HttpProtocolVersion
typealias ErrorCode = io.ktor.http.HttpStatusCode
typealias TypeInfo = io.ktor.util.reflect.TypeInfo
typealias ClientPlugin<PluginConfigT> = io.ktor.client.plugins.api.ClientPlugin<PluginConfigT>
typealias ContentConverterConfig = ContentNegotiationConfig

// The ktor copies (AsyncScope and Parameters, Registrar)
typealias StringValues = io.ktor.util.StringValues
typealias AbstractHeaders = io.ktor.util.StringValuesImpl
typealias RegistrationScope = io.ktor.serialization.ContentConverter

// OkHttp (NetworkModule, the SDK's Retrofit services)
typealias HttpClient2 = okhttp3.OkHttpClient
typealias HttpCall2 = okhttp3.Call
typealias Interceptor = okhttp3.Interceptor
typealias HttpResponse = okhttp3.Response
typealias ParsedUrl = okhttp3.HttpUrl
typealias HttpLoggingInterceptor = okhttp3.logging.HttpLoggingInterceptor
typealias Lq0 = okhttp3.logging.HttpLoggingInterceptor

// The OkHttp copies (Call.await, the Authenticator and Route copies, the ktor engine's callback)
typealias HttpRequest = okhttp3.Request
typealias Response2 = okhttp3.Response
typealias HttpCallback = okhttp3.Callback
typealias ConnectionAddress = okhttp3.Address
typealias Resettable = io.ktor.client.request.HttpRequestData
typealias FrameContinuation<T> = kotlinx.coroutines.CancellableContinuation<T>

/** The statuses the response validator of the Ktor clients tells apart. */
val HttpStatusCode.Companion.unauthorized: ErrorCode get() = Unauthorized

/** The backend refuses a request of an unauthorized (guest) session: the app asks the user to sign in. */
val HttpStatusCode.Companion.refreshToken: ErrorCode get() = Forbidden

val HttpStatusCode.Companion.conflict: ErrorCode get() = Conflict
