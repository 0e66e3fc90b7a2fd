/*
 * Builds Retrofit services for the chat, file, document and web-view backends. The chat, file and
 * document services share the Koin client named BUDU_OK_HTTP_CLIENT and a Gson converter that
 * reads ZonedDateTime through the injected adapter, with base URLs made from the first host name
 * plus a path prefix. The web-view service instead uses the second host name, plain Gson and its
 * own client with body logging. Every call builds a fresh Retrofit instance and converter; nothing
 * is cached.
 */
package app.core

import com.google.gson.GsonBuilder
import java.time.ZonedDateTime
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.dranenix.sdk.budu_sdk.impl.api.common.adapters.ZonedDateTimeBuduApiAdapter

class RetrofitApiFactory(
    private val hostManager: NamedSource,
    private val zonedDateTimeBuduApiAdapter: ZonedDateTimeBuduApiAdapter,
) : ApisProvider, KoinComponent {

    /**
     * Resolved from Koin once, while the factory is being constructed, so that named definition
     * must already be registered.
     */
    private val okHttpClient: OkHttpClient = get(named("BUDU_OK_HTTP_CLIENT"))

    override fun createChatApi(): BuduRenchatApi =
        Retrofit.Builder()
            .baseUrl(hostManager.getFirstName() + "/renchat/")
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder()
                        .registerTypeAdapter(ZonedDateTime::class.java, zonedDateTimeBuduApiAdapter)
                        .create()
                )
            )
            .client(okHttpClient)
            .build()
            .create(BuduRenchatApi::class.java)

    override fun createWebViewApi(): WebViewApi =
        Retrofit.Builder()
            .baseUrl(hostManager.getSecondName() + "/")
            .addConverterFactory(
                GsonConverterFactory.create(GsonBuilder().create())
            )
            .client(
                HttpClientFactory.createClient(
                    listOf(
                        HttpLoggingInterceptor().apply {
                            // BODY level logs headers and full request and response bodies of each
                            // web-view call.
                            setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY)
                        },
                    )
                )
            )
            .build()
            .create(WebViewApi::class.java)

    override fun createFilesApi(): BuduFileApi =
        Retrofit.Builder()
            .baseUrl(hostManager.getFirstName() + "/renfiles/")
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder()
                        .registerTypeAdapter(ZonedDateTime::class.java, zonedDateTimeBuduApiAdapter)
                        .create()
                )
            )
            .client(okHttpClient)
            .build()
            .create(BuduFileApi::class.java)

    override fun createMetaDocumentApi(): BuduDocumentsApi =
        Retrofit.Builder()
            .baseUrl(hostManager.getFirstName() + "/metadocument/")
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder()
                        .registerTypeAdapter(ZonedDateTime::class.java, zonedDateTimeBuduApiAdapter)
                        .create()
                )
            )
            .client(okHttpClient)
            .build()
            .create(BuduDocumentsApi::class.java)
}
