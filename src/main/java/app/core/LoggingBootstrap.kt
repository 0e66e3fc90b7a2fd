/*
 * Hooks remote logging onto a WebRtcCall and returns the same call. Services are built from the
 * supplied Retrofit instance and wired into a shared logging repository, a stats reporter and a
 * speed observer. A coroutine in the provided scope then consumes the call's event stream.
 * Peer-connection events start and stop stats polling, and data-channel events attach the speed
 * observer. Collection continues until that scope is cancelled or the stream ends.
 */
package app.core

import com.core.team.webrtc.logging.budu.domain.RemoteLoggingRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

fun WebRtcCall.attachRemoteLogging(
    params: BuduLoggerParams,
): WebRtcCall = apply {
    val remoteLogService = params.retrofit.create(RemoteLogService::class.java)
    val videoConfService = params.retrofit.create(VideoConfManagerService::class.java)
    val remoteLogging = RemoteLoggingRepository(
        remoteLoggingService = remoteLogService,
        userId = params.userId,
        appName = params.appName,
        appVersion = params.appVersion,
        saitamaUrl = params.saitamaUrl,
    )
    val statsReporter = WebRtcStatsReporter(
        consultationId = params.consultationId,
        loggingRepository = remoteLogging,
        mobileNetworkSource = params.mobileNetworkSource,
        videoConfService = videoConfService,
        serviceUrl = params.videoConfManagerServiceUrl,
        scopeProvider = params.scopeProvider,
    )
    val speedObserver = WebRtcSpeedObserver(
        scopeProvider = params.scopeProvider,
        loggingRepository = remoteLogging,
    )

    // flowOn moves only the upstream eventStream to IO; the collect body runs in the scope's own
    // context.
    params.scopeProvider.scope.launch {
        eventStream().flowOn(Dispatchers.IO).collect { event ->
            when (event) {
                is WebRtcEvent.PeerConnectionEvent ->
                    statsReporter.startPolling(event.peerConnection, event.address)

                is WebRtcEvent.PeerConnectionStateEvent -> {
                    statsReporter.stopPolling(event.peerConnection, event.address)
                    // Polling stops on every state event, but a disconnect is reported only when
                    // the event is not a relay one.
                    if (!event.relay) {
                        statsReporter.reportDisconnect()
                    }
                }

                is WebRtcEvent.DataChannelEvent -> {
                    // The channel is handed to the observer before the observer is registered on
                    // that channel.
                    speedObserver.setChannel(event.dataChannel)
                    event.dataChannel.registerObserver(speedObserver)
                }

                else -> Unit
            }
        }
    }
}
