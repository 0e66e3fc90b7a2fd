/*
 * Tracks which TURN server a WebRTC call is relayed through. setIceServers resolves the turn URLs
 * and clears the selection. onCandidatePairChanged matches the remote candidate's IP against those
 * addresses. Both fields are volatile, so callback and caller threads each read the latest value.
 */
package app.core

import org.webrtc.CandidatePairChangeEvent
import java.net.InetAddress

class IceAddressTracker {
    @Volatile
    private var turnAddresses = listOf<InetAddress>()

    @Volatile
    var selectedAddress: InetAddress? = null
        private set

    fun setIceServers(iceServers: List<IceServerConfig>) {
        turnAddresses = iceServers
            .mapNotNull { it.urls }
            .flatten()
            .distinct()
            .mapNotNull {
                // A URL is split on colons: the first part is the scheme and the second the host.
                val parts = it.split(":")
                val scheme = parts[0]
                val host = parts[1]
                if("turn" == scheme) {
                    // A host that fails to resolve is skipped.
                    runCatching { InetAddress.getByName(host) }.getOrNull()
                } else {
                    null
                }
            }
        // A new server list makes the previous selection meaningless.
        selectedAddress = null
    }

    fun onCandidatePairChanged(candidatePairEvent: CandidatePairChangeEvent) {
        val safeSelectedAddress: InetAddress? = runCatching {
            // In ICE candidate syntax, the fifth space-separated field is the connection address.
            val sdpParts = candidatePairEvent.remote.sdp.split(" ")
            val remoteIp = sdpParts[4]
            // The result is null when the remote IP is not one of the TURN addresses, or when
            // parsing fails.
            turnAddresses.find { it.hostAddress == remoteIp }
        }.getOrNull()
        selectedAddress = safeSelectedAddress
    }

    fun clearAddress() {
        selectedAddress = null
    }

    companion object
}
