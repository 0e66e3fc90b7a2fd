/*
 * Builds a Koin module with two singletons. One is a lenient Gson that uses the injected
 * ZonedDateTimeWsAdapter for ZonedDateTime; the other is an HTTP client built from an auth
 * interceptor and a logging interceptor.
 */
package app.core

import com.google.gson.GsonBuilder
import java.time.ZonedDateTime
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ru.dranenix.sdk.budu_sdk.impl.ws.adapters.ZonedDateTimeWsAdapter

val module: org.koin.core.module.Module = module {
        single { GsonBuilder().setLenient().registerTypeAdapter(ZonedDateTime::class.java, get<ZonedDateTimeWsAdapter>()).create() }

        // Registered under a named qualifier, so consumers must request it by that same name. The
        // auth interceptor comes first in the list, followed by BASIC-level logging.
        single(named("BUDU_OK_HTTP_CLIENT")) {
            HttpClientFactory.createClient(
                listOf(
                    get<AuthInterceptor>(),
                    HttpLoggingInterceptor()
                        .apply { setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BASIC) }
                )
            )
        }
    }
