/*
 * Pairs a payment identifier with its payment URL string.
 */
package app.core

data class OrderPaymentKmpModel(
    val paymentId: String,
    val paymentURL: String,
)
