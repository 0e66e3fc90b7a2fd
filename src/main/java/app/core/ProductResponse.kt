/*
 * Serializable product record holding a price and id, with optional speciality id and button text.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.retail.service.ProductResponse")
data class ProductResponse(
    val price: Price,
    val productId: String,
    val specialityId: String?,
    val buttonText: String?
)
