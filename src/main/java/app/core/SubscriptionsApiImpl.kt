/*
 * Implements Subscriptions over Ktorfit by building a GET request to the main-screen banner
 * endpoint under the configured base URL. It then runs that request through a RequestExecutor
 * together with the banner's type information.
 */
package app.core

import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.InternalAPI
import kotlin.reflect.KType
import kotlin.reflect.typeOf

@Suppress("RedundantOverride")
@OptIn(InternalAPI::class)
internal class SubscriptionsApiImpl(private val _ktorfit: Ktorfit) : Subscriptions {
    private val requestExecutor = RequestExecutor(_ktorfit)
    override suspend fun getBannerOnMainScreen(): MainScreenBanner? {
        val requestBlock: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url {
                takeFrom("${_ktorfit.baseUrl}api/mobileapigateway/v1/Subscriptions/BannerOnMainScreen")
            }
        }
        // If reflecting the nullable type fails, a null KType is passed and TypeInfo relies on the
        // class alone.
        val kType: KType? = try {
            typeOf<MainScreenBanner?>()
        } catch (e: Throwable) {
            null
        }
        val typeData = TypeData.createTypeData(typeInfo = TypeInfo(MainScreenBanner::class, kType))
        return requestExecutor.execute<MainScreenBanner>(typeData, requestBlock)
    }
}
