/*
 * Immutable holder for a product's id, price, optional speciality and button text.
 */
package app.core

data class ProductKmpModel(
    val productId: String,
    val price: Float,
    val specialityId: String?,
    val buttonText: String,
)
