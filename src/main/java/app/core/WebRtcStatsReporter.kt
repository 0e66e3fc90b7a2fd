/*
 * Samples WebRTC statistics from a peer connection every 30 seconds and logs only the change since
 * the previous sample, tagged with network type, consultation id and TURN server. It also sends a
 * Disconnect metric. Call startPolling first; stopPolling cancels the loop and takes one last
 * sample. statsState is shared between concurrently launched report coroutines, and statsMutex
 * guards it.
 */
package app.core

import android.os.Build
import com.core.team.webrtc.logging.budu.domain.RemoteLoggingRepository
import com.core.team.webrtc.logging.budu.remote.model.MetricRequest
import java.net.InetAddress
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.webrtc.PeerConnection
import org.webrtc.RTCStatsReport

internal class WebRtcStatsReporter(
    private val serviceUrl: String,
    private val consultationId: String?,
    private val loggingRepository: RemoteLoggingRepository,
    private val mobileNetworkSource: MobileNetworkSource,
    private val videoConfService: VideoConfManagerService,
    private val scopeProvider: ScopeProvider
) {

    /**
     * Stays null until startPolling runs, and is used to stop a second polling loop from starting.
     */
    private var statsJob: Job? = null
    /**
     * Holds the last full snapshot, which is the baseline for the next delta.
     */
    private var statsState = RtcStatsSnapshot.empty()
    private val statsMutex = Mutex()

    fun reportStats(turnServer: InetAddress?, report: RTCStatsReport) {
        scopeProvider.scope.launch {
            val newState = RtcStatsSnapshot.fromReport(report)
            // Only the change since the previous report is sent
            statsMutex.lock()
            // Subtracting and replacing under the lock stops two overlapping reports from both
            // diffing against the same baseline.
            val delta = newState - statsState
            statsState = newState
            statsMutex.unlock()

            val payload = mutableMapOf<String, Any?>().apply {
                putAll(delta.toMap())
                put("network_type", NetworkTypeResolver.resolveNetworkType(report, mobileNetworkSource))
                // These keys are added only when their values are non-null.
                consultationId?.let { put("telemed_consultation_id", it) }
                turnServer?.let { put("current_turn_server", it.toString()) }
            }

            val request = mapOf("web_rtc_logs" to payload)
            loggingRepository.sendLog(5, "TelemedIntervalParams", request)
        }
    }

    fun reportDisconnect() {
        // If consultationId is null, the elvis return exits before the metric is built, so nothing
        // is sent.
        val metricRequest = MetricRequest(
            metricName = "Disconnect",
            os = "android",
            osVersion = Build.VERSION.SDK_INT.toString(),
            hardwareModel = "${Build.MANUFACTURER} ${Build.MODEL}",
            consultationId = consultationId ?: return
        )

        scopeProvider.scope.launch {
            videoConfService.sendMetric(baseUrl = serviceUrl, metricRequest = metricRequest)
        }
    }

    fun requestStats(connection: PeerConnection, turnServer: InetAddress?) {
        // The callback only launches a coroutine in reportStats, so it returns quickly.
        connection.getStats { report -> reportStats(turnServer, report) }
    }

    fun startPolling(connection: PeerConnection?, turnServer: InetAddress?) {
        // Returns with no effect if a loop is already active or there is no connection.
        if (statsJob?.isActive == true || connection == null) return
        // Requests stats every 30 seconds while the scope is active
        statsJob = scopeProvider.scope.launch {
            while (isActive) {
                // The delay comes before the request, so the first sample arrives 30 s after the
                // start, not immediately.
                delay(30_000)
                requestStats(connection, turnServer)
            }
        }
    }

    fun stopPolling(connection: PeerConnection?, turnServer: InetAddress?) {
        // The loop is cancelled and then one final sample is requested, so the last partial
        // interval is still reported.
        statsJob?.cancel()
        connection?.let { requestStats(it, turnServer) }
    }
}
