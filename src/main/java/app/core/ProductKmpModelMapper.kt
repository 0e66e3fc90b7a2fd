/*
 * Turns a product response into the product model. It takes the price's value and turns a missing
 * button text into an empty string.
 */
package app.core

class ProductKmpModelMapper {

    fun toAddressModel(response: ProductResponse): ProductKmpModel {
        // Null buttonText becomes "", and specialityId fills productTypeId.
        return ProductKmpModel(
            productId = response.productId,
            price = response.price.value,
            specialityId = response.specialityId,
            buttonText = response.buttonText ?: ""
        )
    }
}
