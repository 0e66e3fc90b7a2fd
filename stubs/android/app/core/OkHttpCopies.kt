// Stand-in: what the OkHttp library copies call and OkHttp doesn't serve under these names, handing on to okhttp 4.12 (and ktor's OkHttp engine errors).
package app.core

import android.util.Log
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.HttpRequestData
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.LogRecord
import javax.net.ssl.SSLSocketFactory
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Authenticator
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.Route
import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.connection.RealConnectionPool
import okhttp3.internal.platform.Platform

/** Resumes [continuation] with the call's response or failure, and cancels the call when the coroutine is cancelled (CallAwaitKt2). */
class OkCallback(
    private val call: Call,
    private val continuation: CancellableContinuation<Response>,
) : Callback, (Throwable?) -> Unit {

    override fun onResponse(call: Call, response: Response) {
        continuation.resumeWith(Result.success(response))
    }

    override fun onFailure(call: Call, e: IOException) {
        if (!call.isCanceled()) continuation.resumeWith(Result.failure(e))
    }

    override fun invoke(cause: Throwable?) {
        try {
            call.cancel()
        } catch (_: Throwable) {
        }
    }
}

/** The exception a failed OkHttp call of [request] is reported with (ContinuationCallback). */
object RequestErrors {
    fun create(request: HttpRequestData, cause: IOException): Throwable =
        if (cause is SocketTimeoutException) HttpRequestTimeoutException(request) else cause
}

/** OkHttp's platform (Android10SocketAdapter): its ALPN protocol names and whether it runs on Android. */
open class Platform2 {
    companion object {
        fun protocolNames(protocols: List<Protocol>): List<String> = Platform.alpnProtocolNames(protocols)

        fun isAndroidSupported(): Boolean = Platform.isAndroid
    }
}

/** The task runner OkHttp's pools run on (HttpClientHolder). */
object Defaults {
    val dispatcher: TaskRunner get() = TaskRunner.INSTANCE
}

/** A connection pool (HttpClientHolder's delegate): OkHttp's own, keeping at most [keepAliveConnections] idle connections. */
class HttpEngine(
    dispatcher: TaskRunner,
    keepAliveConnections: Int,
    keepAliveDuration: Long,
    timeUnit: TimeUnit,
) {
    private val pool = RealConnectionPool(dispatcher, keepAliveConnections, keepAliveDuration, timeUnit)

    /** Closes and drops every idle connection. */
    fun shutdown() = pool.evictAll()
}

/** A queue of scheduled tasks (ScheduledTask, LogFormatter), known by its name. */
class ScheduledTaskQueue(val name: String) {
    override fun toString(): String = name
}

typealias TaskQueue = ScheduledTaskQueue

/** Answers an authentication challenge through java.net.Authenticator, as OkHttp's JAVA_NET_AUTHENTICATOR does. */
class DefaultResponseInterceptor : ResponseInterceptor {
    override fun intercept(userData: Route2?, response: HttpResponse): HttpRequest? =
        Authenticator.JAVA_NET_AUTHENTICATOR.authenticate(
            userData?.let { Route(it.address, it.proxy, it.socketAddress) },
            response,
        )
}

/** The address's TLS socket factory; null for plain HTTP (Route2). */
fun ConnectionAddress.tlsConfig(): SSLSocketFactory? = sslSocketFactory

/** Writes a java.util.logging record to the Android log under its logger's name (LoggingBridgeHandler). */
fun Logger2.LoggerInstance.log(loggerName: String?, level: Int, message: String?, throwable: Throwable?) {
    val tag = (loggerName ?: "OkHttp").takeLast(23)
    Log.println(level, tag, if (throwable == null) message.orEmpty() else "$message\n${Log.getStackTraceString(throwable)}")
}

/** The Android log priority of this record's level. */
fun LogRecord.toLevel(): Int = when {
    level.intValue() > Level.INFO.intValue() -> Log.WARN
    level.intValue() == Level.INFO.intValue() -> Log.INFO
    else -> Log.DEBUG
}
