/*
 * Pairs an optional order summary with its list of payments.
 */
package app.core

class PaymentSummaryWrapper(val summary: OrderKmpModel?, val payments: List<PaymentKmpModel>)
