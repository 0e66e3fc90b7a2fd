/*
 * Wraps a ClientConfig in a FlowAdapterImpl and returns it as a FlowAdapter2.
 */
package app.core

fun ClientConfig.toFlowAdapter(): FlowAdapter2 = FlowAdapterImpl(this)
