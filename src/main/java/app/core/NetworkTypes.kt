package app.core

/*
 * The Ktor and OkHttp types that the app's network code names without importing them (and two
 * under the names that the ktor copies give them). Each name stands for the library type itself, so
 * values pass between the app's code and the libraries unchanged.
 */

// Ktor client (createAuthClient/createGuestClient, the Ktorfit services)
typealias HttpClient = io.ktor.client.HttpClient
typealias HttpRequestBuilder = io.ktor.client.request.HttpRequestBuilder
typealias RequestContext = io.ktor.client.request.HttpRequest
typealias EncodedParametersBuilder = io.ktor.http.ParametersBuilder
typealias ContentType = io.ktor.http.ContentType
typealias TypeInfo = io.ktor.util.reflect.TypeInfo
typealias ClientPlugin<PluginConfigT> = io.ktor.client.plugins.api.ClientPlugin<PluginConfigT>

// The ktor copies (AsyncScope and Parameters, Registrar)
typealias StringValues = io.ktor.util.StringValues

// OkHttp (NetworkModule, the SDK's Retrofit services)
typealias Interceptor = okhttp3.Interceptor
typealias HttpLoggingInterceptor = okhttp3.logging.HttpLoggingInterceptor
