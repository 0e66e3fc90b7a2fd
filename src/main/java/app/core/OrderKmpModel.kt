/*
 * Holds one order's id, status, optional total, creation date and description.
 */
package app.core

data class OrderKmpModel(
    val id: String,
    val status: OrderStatus,
    val total: Double?,
    val createDate: String?,
    val shortDescription: String
)
