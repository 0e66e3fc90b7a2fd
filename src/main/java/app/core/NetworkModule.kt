/*
 * Builds the networking stack by hand: a lenient Gson with custom type adapters, OkHttp clients
 * made by a shared factory from an ordered interceptor list, and a Retrofit instance that ties a
 * client and Gson to the host manager's base URL. The two client methods differ only in whether
 * the host selection interceptor is in the list. Callers must build Gson and a client first,
 * because createRetrofit takes both ready-made. The network status helper is built from the
 * context's connectivity service.
 */
package app.core

import android.content.Context
import android.net.ConnectivityManager
import com.core.team.renins.remote.core.DeeplinkAdapter
import com.core.team.renins.remote.core.RawZonedDateTimeAdapter
import com.core.team.renins.remote.core.ZonedDateTimeAdapter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.time.ZonedDateTime
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NetworkModule {

    fun createChuckerInterceptor(context: Context): ContextInterceptor = ContextInterceptor(context)

    /**
     * The system service result is cast to ConnectivityManager and passed to NetworkStatusImpl
     * together with the context.
     */
    fun createNetworkStatus(context: Context): ConnectivityProvider = context.getSystemService(Context.CONNECTIVITY_SERVICE).run {
        NetworkStatusImpl(context, this as ConnectivityManager)
    }

    fun createContentTypeInterceptor(): JsonHeaderInterceptor = JsonHeaderInterceptor()

    fun createGson(zonedDateTimeAdapter: ZonedDateTimeAdapter, rawZonedDateTimeAdapter: RawZonedDateTimeAdapter, deeplinkAdapter: DeeplinkAdapter): Gson {
        // Lenient mode lets Gson accept loosely formed JSON. Each adapter is registered for its
        // exact class, so subclasses of these types are not routed to it.
        return GsonBuilder()
            .setLenient()
            .registerTypeAdapter(ZonedDateTime::class.java, zonedDateTimeAdapter)
            .registerTypeAdapter(ZonedDateTimeHolder::class.java, rawZonedDateTimeAdapter)
            .registerTypeAdapter(Deeplink::class.java, deeplinkAdapter)
            .create()
    }

    fun createOkHttpClient(
        clientGuestInterceptor: ClientGuestInterceptor,
        loggingInterceptorFactory: HttpLogInterceptor.Factory2,
        contentTypeInterceptor: JsonHeaderInterceptor,
        authInterceptor: AuthenticationInterceptor,
        hostSelectionInterceptor: HostSelectionInterceptor,
        chuckerInterceptor: ContextInterceptor,
        builder: HttpClientFactory2
    ): OkHttpClient {
        // The interceptors are handed to the factory in this order: guest, content type, auth,
        // host selection, then the context interceptor.
        return builder.buildHttpClient(
            arrayListOf(
                clientGuestInterceptor,
                contentTypeInterceptor,
                authInterceptor,
                hostSelectionInterceptor,
                chuckerInterceptor
            )
        )
    }

    fun createOkHttpBuilder(): HttpClientFactory2 = HttpClientFactory2()

    fun createOkHttpClientWithoutHostSelection(
        clientGuestInterceptor: ClientGuestInterceptor,
        loggingInterceptorFactory: HttpLogInterceptor.Factory2,
        contentTypeInterceptor: JsonHeaderInterceptor,
        authInterceptor: AuthenticationInterceptor,
        chuckerInterceptor: ContextInterceptor,
        builder: HttpClientFactory2
    ): OkHttpClient {
        // This is the same list as in createOkHttpClient, only without the host selection
        // interceptor.
        return builder.buildHttpClient(
            arrayListOf(
                clientGuestInterceptor,
                contentTypeInterceptor,
                authInterceptor,
                chuckerInterceptor
            )
        )
    }

    fun createRetrofit(
        gson: Gson,
        okHttpClient: OkHttpClient,
        manager: HostManager,
        zonedDateTimeConverterFactory: ZonedDateTimeConverterFactory
    ): Retrofit {
        // Retrofit asks converter factories in the order they were added. The Gson factory handles
        // request and response bodies of any type, so the ZonedDateTime factory after it only
        // matters for other conversions, such as string parameters.
        return Retrofit.Builder()
            .client(okHttpClient)
            .addCallAdapterFactory(DefaultCallAdapterFactory.createFactory())
            .baseUrl(manager.getBaseUrl() + "/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addConverterFactory(zonedDateTimeConverterFactory)
            .build()
    }

    companion object
}
