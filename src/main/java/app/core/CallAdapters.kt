package app.core

import de.jensklingenberg.ktorfit.Ktorfit

/**
 * Exposes this Ktorfit instance through ConsultationByIdApi as a SuspendStringHandler.
 */
public fun Ktorfit.asCallAdapter(): SuspendStringHandler {
    return ConsultationByIdApi(this)
}

/** [asCallAdapter] under the name the network module creates it by. */
fun ClientConfig.createCheckoutClient(): SuspendStringHandler = asCallAdapter()
