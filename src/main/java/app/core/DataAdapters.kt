/*
 * Factories creating a sink and wrapping sinks and sources in adapters.
 */
package app.core

fun newStateHolder(): Sink = SkippingSink()

fun Sink.toStateAdapter(): BufferedSink = RealBufferedSink(this)

fun ClosableSource.toFlowAdapter(): BufferedSource = FlowSourceAdapter(this)
