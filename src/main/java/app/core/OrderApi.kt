package app.core

/**
 * The user's orders: one with its payments, and a page of them; [OrderApiImpl] makes the calls.
 */
interface OrderApi {
    suspend fun getOrder(id: String): OrderAndPaymentsResponse

    suspend fun getOrders(page: Int, count: Int, sort: String?, statuses: String?): OrdersResponse
}
