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
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Address
import okhttp3.Authenticator
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.connection.RealConnectionPool
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.AndroidSocketAdapter as OkHttpAndroidSocketAdapter
import okhttp3.internal.platform.android.DeferredSocketAdapter
import okhttp3.internal.tls.CertificateChainCleaner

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

        fun isAndroid(): Boolean = Platform.isAndroid
    }

    /** OkHttp's own platform does these by default (AndroidSocketPlatform overrides them). */
    open fun buildCertificateChainCleaner(trustManager: X509TrustManager): CertificateChainCleaner =
        Platform.get().buildCertificateChainCleaner(trustManager)

    open fun configureTlsSocket(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) =
        Platform.get().configureTlsExtensions(sslSocket, hostname, protocols)

    open fun getSelectedProtocol(sslSocket: SSLSocket): String? = Platform.get().getSelectedProtocol(sslSocket)

    open fun isCleartextTrafficPermitted2(hostname: String): Boolean = Platform.get().isCleartextTrafficPermitted(hostname)
}

/** One of OkHttp's socket adapter factories, in the form SocketAdapterDelegate takes (AndroidSocketPlatform). */
private class ServedSocketAdapterFactory(private val factory: DeferredSocketAdapter.Factory) : SocketAdapterDelegate.SocketAdapterFactory {
    override fun matches(socket: SSLSocket): Boolean = factory.matchesSocket(socket)

    override fun createDelegate(socket: SSLSocket): SocketAdapter {
        val adapter = factory.create(socket)
        return object : SocketAdapter {
            override fun isSupported(): Boolean = adapter.isSupported()

            override fun matchesSocket(sslSocket: SSLSocket): Boolean = adapter.matchesSocket(sslSocket)

            override fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) =
                adapter.configureTlsExtensions(sslSocket, hostname, protocols)

            override fun getSelectedProtocol(sslSocket: SSLSocket): String? = adapter.getSelectedProtocol(sslSocket)
        }
    }
}

/** The sockets of Google Play's Conscrypt provider (AndroidSocketPlatform): OkHttp's AndroidSocketAdapter. */
internal object AndroidSocketAdapter {
    val factory: SocketAdapterDelegate.SocketAdapterFactory = ServedSocketAdapterFactory(OkHttpAndroidSocketAdapter.playProviderFactory)
}

/** The sockets of Android's own Conscrypt, as Android 9 has it (AndroidSocketPlatform). */
internal object Android9SocketAdapter {
    fun buildIfSupported(): SocketAdapterDelegate.SocketAdapterFactory =
        ServedSocketAdapterFactory(OkHttpAndroidSocketAdapter.factory("com.android.org.conscrypt"))
}

/** The sockets of the Conscrypt library (AndroidSocketPlatform): OkHttp's ConscryptSocketAdapter. */
internal object ConscryptSocketAdapter {
    fun buildIfSupported(): SocketAdapterDelegate.SocketAdapterFactory =
        ServedSocketAdapterFactory(okhttp3.internal.platform.android.ConscryptSocketAdapter.factory)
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
    override fun intercept(userData: Route2?, response: Response): Request? =
        Authenticator.JAVA_NET_AUTHENTICATOR.authenticate(
            userData?.let { Route(it.address, it.proxy, it.socketAddress) },
            response,
        )
}

/** The address's TLS socket factory; null for plain HTTP (Route2). */
fun Address.tlsConfig(): SSLSocketFactory? = sslSocketFactory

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
