/*
 * Derives a network-type label from a WebRTC stats report by finding a candidate pair that is
 * nominated, succeeded and writable, then reading the network type of that pair's local candidate.
 * A "wifi" value is returned as found; any other value is replaced by the mobile source's type,
 * and a missing piece yields "unknown".
 */
package app.core

import org.webrtc.RTCStatsReport

@JvmInline
value class NetworkTypeResolver(val value: String) {
	companion object {
		fun resolveNetworkType(
			statsReport: RTCStatsReport,
			mobileNetworkSource: MobileNetworkSource
		): NetworkTypeResolver {
			val nominatedCandidatePair = statsReport.statsMap.values
				.filter { it.type == "candidate-pair" }
				.filter {
					it.members["nominated"]?.toString() == "true" &&
						it.members["state"]?.toString() == "succeeded" &&
						it.members["writable"]?.toString() == "true"
				}
				.firstOrNull() ?: return unknownNetworkType()
			val localCandidateId = nominatedCandidatePair.members["localCandidateId"]?.toString()
				?: return unknownNetworkType()
			val localCandidate = statsReport.statsMap[localCandidateId]
			val networkType = localCandidate?.members?.get("networkType")?.toString()
				?: return unknownNetworkType()
			// The comparison ignores case, so "WiFi" keeps its own spelling while a value like
			// "cellular" defers to the mobile source.
			if (networkType.lowercase() != "wifi") {
				return NetworkTypeResolver(mobileNetworkSource.getNetworkType().toString())
			} else {
				return NetworkTypeResolver(networkType)
			}
		}

		fun unknownNetworkType() = NetworkTypeResolver("unknown")
	}
}
