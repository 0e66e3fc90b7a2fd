package app.core

class OrderResponseMapper(
) {
    /**
     * Only OrderStatus.Complete maps through; any other or null status becomes Unknown.
     */
    fun map(response: OrderResponse): OrderKmpModel = OrderKmpModel(
        id = response.id.orEmpty(),
        status = when (response.status) {
            OrderStatus.Complete -> OrderStatus.Complete
            else -> OrderStatus.Unknown
        },
        total = response.total ?: 0.0,
        createDate = response.createDateUtc,
        shortDescription = response.shortDescription.orEmpty()
        
    )
}
