/*
 * Ktorfit client implementation of KtorfitGuestApi that sends a push token in a POST request and
 * expects no response body. sendPushToken passes a Unit result type to a converter helper. The
 * helper's request block calls configurePost, which sets the method, the URL and the body.
 */
package app.core

import de.jensklingenberg.ktorfit.Ktorfit
import app.core.TypeData
import de.jensklingenberg.ktorfit.internal.InternalKtorfitApi
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import app.core.HttpRequestBuilder
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.content.NullBody
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo
import io.ktor.utils.io.InternalAPI

@OptIn(InternalKtorfitApi::class)
public class PushTokenApi(
    private val _ktorfit: Ktorfit,
) : KtorfitGuestApi {
    private val requestExecutor: KtorfitConverterHelper
    init {
        requestExecutor = KtorfitConverterHelper(_ktorfit)
    }

    public override suspend fun sendPushToken(body: PushTokenBody?) {
        val _info: TypeData = TypeData.createTypeData(typeInfo = typeInfo<Unit>())
        // The !! throws NullPointerException if the helper returns null for the Unit result.
        return requestExecutor.suspendRequest<Unit, Unit>(_info) {
            configurePost(body, this@PushTokenApi, this)
        }!!
    }

    public companion object {
        @OptIn(InternalAPI::class)
        public fun configurePost(
            body: PushTokenBody?,
            ktorfitGuest: PushTokenApi,
            builder: HttpRequestBuilder,
        ) {
            builder.method = HttpMethod.parse("POST")
            builder.url { setPushTokenUrl(ktorfitGuest, it) }
            // A null body is sent as NullBody, but bodyType is PushTokenBody in both branches.
            if (body == null) {
                builder.body = NullBody
                builder.bodyType = typeInfo<PushTokenBody>()
            } else {
                builder.body = body
                builder.bodyType = typeInfo<PushTokenBody>()
            }
        }

        public fun URLBuilder.setPushTokenUrl(ktorfitGuest: PushTokenApi, it: URLBuilder) {
            // The path is appended with no separator, so baseUrl must end with a slash. takeFrom
            // replaces whatever URL the builder already held.
            takeFrom("${ktorfitGuest._ktorfit.baseUrl}api/v1/public/mobile/push-token")
        }
    }
}
