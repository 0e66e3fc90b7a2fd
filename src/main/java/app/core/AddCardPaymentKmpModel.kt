/*
 * Holds an optional order payment in an immutable data class.
 */
package app.core

data class AddCardPaymentKmpModel(val payment: OrderPayment?)
