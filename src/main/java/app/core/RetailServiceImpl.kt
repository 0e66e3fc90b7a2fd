/*
 * Implements RetailService as three GET calls made through Ktorfit's converter helper. Each method
 * builds a lambda that appends a path to the base URL. It then creates type data for the expected
 * response and passes both to suspendRequest, whose result is force-unwrapped.
 */
package app.core

import de.jensklingenberg.ktorfit.Ktorfit
import app.core.TypeData
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import app.core.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.http.HttpMethod
import io.ktor.http.encodeURLPath
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

class RetailServiceImpl(private val ktorfit: Ktorfit) : RetailService {
    private val helper: KtorfitConverterHelper = KtorfitConverterHelper(ktorfit)

    override suspend fun getOrders(orderId: String): OrderExistsResponse {
        val _ktorfit_body: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url {
                // The id is path-encoded, so a slash in it cannot add path segments. The base URL
                // needs a trailing slash for this join.
                takeFrom(ktorfit.baseUrl + "api/retail/v1/order/orders/${"$orderId".encodeURLPath()}")
            }
        }
        val typeData = TypeData.createTypeData(typeInfo = typeInfo<OrderExistsResponse>())
        // A null result from the helper throws here instead of being returned.
        return helper.suspendRequest<OrderExistsResponse, OrderExistsResponse>(typeData, _ktorfit_body)!!
    }

    override suspend fun getProductsByType(
        locationId: String,
        specialityID: String?
    ): ProductResponse {
        val _ktorfit_body: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url {
                takeFrom(ktorfit.baseUrl + "api/retail/v1/product/type/${"$locationId".encodeURLPath()}")
                // It is sent as a request header, not in the URL, and is left out when null.
                if (specialityID != null) header("specialityID", specialityID)
            }
        }
        val typeData = TypeData.createTypeData(typeInfo = typeInfo<ProductResponse>())
        return helper.suspendRequest<ProductResponse, ProductResponse>(typeData, _ktorfit_body)!!
    }

    override suspend fun getOffers(locationId: String): List<TelemedOfferResponse> {
        val _ktorfit_body: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url {
                // This call uses the v2 path, while the others use v1.
                takeFrom(ktorfit.baseUrl + "api/retail/v2/offer/all/${"$locationId".encodeURLPath()}")
            }
        }
        // The full List type is kept so that the element type is known when decoding.
        val typeData = TypeData.createTypeData(typeInfo = typeInfo<List<TelemedOfferResponse>>())
        return helper.suspendRequest<List<TelemedOfferResponse>, List<TelemedOfferResponse>>(
            typeData,
            _ktorfit_body
        )!!
    }
}
