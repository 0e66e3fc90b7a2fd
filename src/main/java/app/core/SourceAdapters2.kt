/*
 * Extension that wraps a client configuration in a PaymentApi, returned as its contract.
 */
package app.core

public fun ClientConfig.adapt(): PaymentApiContract {
    return PaymentApi(this)
}
