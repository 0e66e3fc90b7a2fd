/*
 * Converts an order model into its UI form, keeping the id, total and short description and
 * parsing the creation date only when present.
 */
package app.core

class RecordMapper {
    fun map(model: OrderKmpModel): OrderUIModel {
        return OrderUIModel(
            id = model.id,
            status = when (model.status) {
                // Every status other than Complete becomes Unknown.
                OrderStatus.Complete -> OrderStatus.Complete
                else -> OrderStatus.Unknown
            },
            total = model.total,
            time = model.createDate?.let(::parseZonedDateTime),
            serviceName = model.shortDescription,
        )
    }
}
