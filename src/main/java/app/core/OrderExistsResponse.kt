/*
 * kotlinx-serializable response with one flag telling whether an order exists.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.retail.service.OrderExistsResponse")
data class OrderExistsResponse (
    val isOrderExists: Boolean,
)
