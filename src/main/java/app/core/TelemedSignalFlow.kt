/*
 * Turns the raw message stream from ChatApi2 into a flow of RemoteEvent signalling events. The
 * stateFlow chain first keeps only TransientEvent values. It then maps each one to a RemoteEvent
 * by its type and passes the result through shareFlow. Finally it drops events sent by the current
 * client and events of unrecognised kinds. Each stage is a Flow and FlowCollector pair that wraps
 * its upstream and forwards matching values. The filter stages call back into the outer instance
 * for their checks.
 */
package app.core

import app.core.ChatEvent2.TransientEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TelemedSignalFlow(
    chatHandler: ChatApi2,
    private val chatRepository: ChatRepository4
) : SignallingSource {

    /**
     * Order matters here. filterSignals must run before mapSignal, because SignalMapCollector
     * casts every value to TransientEvent and would throw ClassCastException on anything else.
     */
    override val stateFlow = chatHandler.observeMessages()
        .filterSignals()
        .mapSignal()
        .shareFlow()
        .filterOutDuplicatesFromCurrent()
        .filterOutUnknownStates()

    /**
     * The id is read on every check rather than cached, so each event is compared with whatever id
     * the repository holds when it arrives.
     */
    private fun getCurrentId(): String? = chatRepository.currentId

    // Events sent by the current client itself are dropped
    private fun RemoteEvent.isDifferentFromCurrent(): Boolean {
        // A null senderId is compared as an empty string. For example, current id "a" with sender
        // null gives true, so the event passes. Event kinds other than these three always pass.
        return when (this) {
            is RemoteEvent.RtcSendProps -> getCurrentId() != (senderId ?: "")
            is RemoteEvent.Disconnect -> getCurrentId() != (senderId ?: "")
            is RemoteEvent.Hangup -> getCurrentId() != (senderId ?: "")
            else -> true
        }
    }

    /**
     * VideoOffer, Offer, RtcCancel, GetVisitors and Unknown are produced by mapSignal but return
     * false here, so they never reach collectors.
     */
    private fun RemoteEvent.isKnownState(): Boolean {
        return when (this) {
            is RemoteEvent.RtcSendProps -> true
            is RemoteEvent.ActiveVisitors -> true
            is RemoteEvent.NewIceCandidate -> true
            is RemoteEvent.Enter -> true
            is RemoteEvent.VideoAnswer -> true
            is RemoteEvent.Hangup -> true
            is RemoteEvent.Disconnect -> true
            else -> false
        }
    }

    private fun Flow<Any?>.filterSignals(): Flow<Any?> {
        return SignalFilterFlow(this@filterSignals)
    }

    private fun Flow<RemoteEvent>.filterOutDuplicatesFromCurrent(): Flow<RemoteEvent> {
        return ChangedFilterFlow(this@filterOutDuplicatesFromCurrent, this@TelemedSignalFlow)
    }

    private fun Flow<RemoteEvent>.filterOutUnknownStates(): Flow<RemoteEvent> {
        return StateFilterFlow(this@filterOutUnknownStates, this@TelemedSignalFlow)
    }

    private fun Flow<Any?>.mapSignal(): Flow<RemoteEvent> {
        return SignalMapFlow(this@mapSignal, this@TelemedSignalFlow)
    }

    /**
     * Called by SignalMapCollector for each TransientEvent. It matches event.type against the
     * MessageType type strings, and any unmatched type becomes RemoteEvent.Unknown.
     */
    private fun mapSignal(
        it: TransientEvent
    ): RemoteEvent {
        Logger2.log("on remote ${it.event.type}")
        val data = it.event.data
        // The sender's clientId is used by RtcSendProps, Disconnect and Hangup. It is null when
        // data or sender is missing.
        val id = data?.sender?.clientId
        return when (it.event.type) {
            // A missing ICE server list becomes an empty list. Enter carries the sender's
            // connectionId, not its clientId.
            MessageType.Enter.type -> RemoteEvent.Enter(data?.iceServers?.map {
                IceServerConfig(
                    it.urls,
                    it.username,
                    it.credential
                )
            } ?: listOf(), data?.sender?.connectionId)
            // A visitor without a connectionId still appears as an empty string, so the list keeps
            // one entry per visitor.
            MessageType.ActiveVisitors.type -> RemoteEvent.ActiveVisitors(
                data?.activeVisitors?.map { it.connectionId ?: "" } ?: listOf()
            )
            MessageType.VideoAnswer.type -> RemoteEvent.VideoAnswer(data?.videoTokenModel?.sdp)
            // Each missing camera, hidden, microphone or mute flag defaults to false.
            MessageType.RtcSendProps.type -> RemoteEvent.RtcSendProps(
                id,
                data?.hasCamera ?: false,
                data?.isHidden ?: false,
                data?.hasMicrophone ?: false,
                data?.isMute ?: false
            )
            MessageType.NewIceCandidate.type -> RemoteEvent.NewIceCandidate(
                data?.videoTokenModel?.sdpMid,
                data?.videoTokenModel?.sdpMLineIndex,
                data?.videoTokenModel?.candidate
            )
            MessageType.Disconnect.type -> RemoteEvent.Disconnect(id)

            MessageType.Hangup.type -> RemoteEvent.Hangup(id)
            MessageType.VideoOffer.type -> RemoteEvent.VideoOffer()
            MessageType.Offer.type -> RemoteEvent.Offer()
            MessageType.RtcCancel.type -> RemoteEvent.RtcCancel()
            MessageType.GetVisitors.type -> RemoteEvent.GetVisitors()
            else -> RemoteEvent.Unknown
        }
    }

    /**
     * Mapping happens lazily: each collect wraps the downstream collector in a new
     * SignalMapCollector.
     */
    private class SignalMapFlow(private val upstream: Flow<Any?>, private val outer: TelemedSignalFlow) : Flow<RemoteEvent> {

        override suspend fun collect(collector: FlowCollector<RemoteEvent>) {
            upstream.collect(SignalMapCollector(collector, outer))
        }

    }

    private class SignalMapCollector(private val downstream: FlowCollector<RemoteEvent>, private val outer: TelemedSignalFlow) : FlowCollector<Any?> {

        override suspend fun emit(value: Any?) {
            downstream.emit(outer.mapSignal(value as TransientEvent))
        }

    }

    private class SignalFilterFlow(private val upstream: Flow<Any?>) : Flow<Any?> {

        override suspend fun collect(collector: FlowCollector<Any?>) {
            upstream.collect(SignalFilterCollector(collector))
        }

    }

    private class SignalFilterCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {

        override suspend fun emit(value: Any?) {
            // Any value that is not a TransientEvent, including null, is discarded without error.
            if (value is TransientEvent) downstream.emit(value)
        }

    }

    private class StateFilterFlow(private val upstream: Flow<RemoteEvent>, private val outer: TelemedSignalFlow) : Flow<RemoteEvent> {

        override suspend fun collect(collector: FlowCollector<RemoteEvent>) {
            upstream.collect(StateFilterCollector(collector, outer))
        }

    }

    private class StateFilterCollector(private val downstream: FlowCollector<RemoteEvent>, private val outer: TelemedSignalFlow) : FlowCollector<RemoteEvent> {

        override suspend fun emit(value: RemoteEvent) {
            // outer.run brings the outer instance's private extension isKnownState into scope.
            if (outer.run { value.isKnownState() }) downstream.emit(value)
        }

    }

    private class ChangedFilterFlow(private val upstream: Flow<RemoteEvent>, private val outer: TelemedSignalFlow) : Flow<RemoteEvent> {

        override suspend fun collect(collector: FlowCollector<RemoteEvent>) {
            upstream.collect(ChangedFilterCollector(collector, outer))
        }

    }

    /**
     * Keeps no earlier values. It only drops events whose sender is the current client, by calling
     * isDifferentFromCurrent on the outer instance.
     */
    private class ChangedFilterCollector(private val downstream: FlowCollector<RemoteEvent>, private val outer: TelemedSignalFlow) : FlowCollector<RemoteEvent> {

        override suspend fun emit(value: RemoteEvent) {
            if (outer.run { value.isDifferentFromCurrent() }) downstream.emit(value)
        }

    }

}
