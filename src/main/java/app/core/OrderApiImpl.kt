/*
 * Turns OrderApi calls into GET requests: each public method asks the converter helper for a typed
 * suspend request and fills the builder through a chain of private extensions. getOrder targets a
 * path ending in the URL-encoded id. getOrders targets the collection path and sends paging, sort
 * and status filters as headers, not query parameters. Both append a fixed path straight onto the
 * Ktorfit base URL, so that base URL needs a trailing slash.
 */
package app.core

import de.jensklingenberg.ktorfit.Ktorfit
import app.core.TypeData
import de.jensklingenberg.ktorfit.`internal`.KtorfitConverterHelper
import app.core.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.encodeURLPath
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

// Implementation of OrderApi
class OrderApiImpl(val _ktorfit: Ktorfit) : OrderApi {
  private val client = KtorfitConverterHelper(_ktorfit)

  override suspend fun getOrder(id: String): OrderAndPaymentsResponse {
    // The non-null assertion throws if the helper returns null instead of a parsed response.
    return client.suspendRequest<OrderAndPaymentsResponse, Any>(TypeData.createTypeData(typeInfo = typeInfo<OrderAndPaymentsResponse>())) {
    orderRequest(id, this)
  }!!
  }

  override suspend fun getOrders(
    page: Int,
    count: Int,
    sort: String?,
    statuses: String?
  ): OrdersResponse {
    return client.suspendRequest<OrdersResponse, Any>(TypeData.createTypeData(typeInfo = typeInfo<OrdersResponse>())) {
    ordersRequest(page, count, sort, statuses, this)
  }!!
  }
}

private fun OrderApiImpl.orderRequest(
  id: String,
  requestBuilder: HttpRequestBuilder
) {
  requestBuilder.apply {
    method = HttpMethod.parse(method = "GET")
    url { orderUrl(id, it) }}
}

private fun OrderApiImpl.orderUrl(
  id: String,
  urlBuilder: URLBuilder
) {
  // The id is encoded as a path segment, so "a b" becomes "a%20b".
  urlBuilder.takeFrom(_ktorfit.baseUrl + "api/orders/v2/orders/" + "$id".encodeURLPath())
}

private fun OrderApiImpl.ordersRequest(
  page: Int,
  count: Int,
  sort: String?,
  statuses: String?,
  requestBuilder: HttpRequestBuilder
) {
  requestBuilder.apply {
    method = HttpMethod.parse(method = "GET")
    url { ordersUrl(page, count, sort, statuses, requestBuilder, it) }
  }
}

private fun OrderApiImpl.ordersUrl(
  page: Int,
  count: Int,
  sort: String?,
  statuses: String?,
  requestBuilder: HttpRequestBuilder,
  urlBuilder: URLBuilder
) {
  urlBuilder.takeFrom(_ktorfit.baseUrl + "api/orders/v2/orders")
  requestBuilder.header("Page", page.toString())
  requestBuilder.header("Count", count.toString())
  // The Sort and Statuses headers are left out entirely when their values are null.
  sort?.apply { requestBuilder.header("Sort", sort) }
  statuses?.apply { requestBuilder.header("Statuses", statuses) }
}
