package app.core

import de.jensklingenberg.ktorfit.Ktorfit

internal fun Ktorfit.createService(): RetailService {
    // Each call builds a new RetailServiceImpl, and nothing is cached.
    return RetailServiceImpl(this)
}

/** [createService] under the name the network module creates it by. */
fun ClientConfig.createShopCartClient(): RetailService = createService()
