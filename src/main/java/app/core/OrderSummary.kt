/*
 * Carries an order's id and short description as init params.
 */
package app.core

class OrderSummary(val orderId: String, val orderShortDescription: String) : InitParams
