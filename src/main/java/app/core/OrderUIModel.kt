package app.core

import java.time.ZonedDateTime

/** An order as the list and the order's page show it; [time] is when it was made, if known. */
data class OrderUIModel(
    val id: String,
    val status: OrderStatus,
    val total: Double?,
    val time: ZonedDateTime?,
    val serviceName: String,
)
