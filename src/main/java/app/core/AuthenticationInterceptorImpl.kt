/*
 * OkHttp interceptor that rebuilds every outgoing request with authentication and client-identity
 * headers, then passes it down the chain. The bearer token is mutable state set through setToken
 * and read on each interception, so a new token applies only to requests intercepted afterwards. A
 * null or empty token sends no Authorization header.
 */
package app.core

import okhttp3.Interceptor
import java.util.Date
import java.util.TimeZone
import okhttp3.Response

class AuthenticationInterceptorImpl(
    private val deviceInfo: DeviceIdentity
) : AuthenticationInterceptor {
    private var token: String? = null
    private val appVersion = "2.102.1"
    private val appName = "Medora"

    override fun setToken(value: String?) {
        token = value
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()

        val deviceId = deviceInfo.deviceId
        if (!token.isNullOrEmpty()) builder.addHeader("Authorization", "Bearer $token")
        if (appVersion.isNotEmpty()) builder.addHeader("X-App-Version", appVersion)
        if (appName.isNotEmpty()) builder.addHeader("x-app-name", appName)
        if (deviceId.isNotEmpty()) builder.addHeader("x-device-id", deviceId)
        builder.addHeader("x-app-platform", "Android")

        // The default time zone's offset at this instant, in whole minutes: getOffset returns
        // milliseconds, so a zone at +3 hours gives 10800000 / 60000 = 180.
        builder.addHeader(
            "minFromGMT",
            (TimeZone.getDefault().getOffset(Date().time) / 60000).toString()
        )

        return chain.proceed(builder.build())
    }
}
