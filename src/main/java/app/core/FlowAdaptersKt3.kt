/*
 * Adapts a ClientConfig into a StructureCallbackRepository through the default implementation.
 */
package app.core

fun ClientConfig.toAdapter(): StructureCallbackRepository = DefaultStructureCallbackRepository(clientConfig = this)
