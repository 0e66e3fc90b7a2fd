/*
 * Holds packet counters summed from a WebRTC stats report, split into inbound audio and video
 * (received and lost) and outbound audio and video (sent). fromReport builds a snapshot from a
 * report's cumulative counters, minus with an earlier snapshot gives the change between two
 * reports, and toMap turns a snapshot into string-keyed values.
 */
package app.core

import org.webrtc.RTCStats
import org.webrtc.RTCStatsReport

class RtcStatsSnapshot(
    val inAudioPacketsLost: Int,
    val inAudioPackets: Int,
    val inVideoPacketsLost: Int,
    val inVideoPackets: Int,
    val outAudioPackets: Int,
    val outVideoPackets: Int
) {
    /**
     * Each field is clamped at zero, so a counter that went down between reports, e.g. 40 sent now
     * against 55 before, yields 0 rather than -15.
     */
    operator fun minus(other: RtcStatsSnapshot): RtcStatsSnapshot {
        return RtcStatsSnapshot(
            inAudioPacketsLost = (inAudioPacketsLost - other.inAudioPacketsLost).coerceAtLeast(0),
            inAudioPackets = (inAudioPackets - other.inAudioPackets).coerceAtLeast(0),
            inVideoPacketsLost = (inVideoPacketsLost - other.inVideoPacketsLost).coerceAtLeast(0),
            inVideoPackets = (inVideoPackets - other.inVideoPackets).coerceAtLeast(0),
            outAudioPackets = (outAudioPackets - other.outAudioPackets).coerceAtLeast(0),
            outVideoPackets = (outVideoPackets - other.outVideoPackets).coerceAtLeast(0)
        )
    }

    /**
     * Maps each counter to a fixed string key; out_audio and out_video hold packets sent.
     */
    fun toMap(): Map<String, Int> {
        return mapOf(
            "in_audion_packets_lost" to inAudioPacketsLost,
            "in_audio_packets" to inAudioPackets,
            "in_video_packets_lost" to inVideoPacketsLost,
            "in_video_packets" to inVideoPackets,
            "out_audio" to outAudioPackets,
            "out_video" to outVideoPackets
        )
    }

    companion object {
        /**
         * All-zero baseline, so subtracting it from a first snapshot returns that snapshot's
         * values unchanged.
         */
        fun empty(): RtcStatsSnapshot {
            return RtcStatsSnapshot(
                inAudioPacketsLost = 0,
                inAudioPackets = 0,
                inVideoPacketsLost = 0,
                inVideoPackets = 0,
                outAudioPackets = 0,
                outVideoPackets = 0,
            )
        }

        /**
         * Each counter is the sum over every matching stream, so a report with two inbound audio
         * streams of 100 and 30 received packets gives inAudioPackets 130.
         */
        fun fromReport(statsReport: RTCStatsReport): RtcStatsSnapshot {
            val inAudioStats = statsReport.inboundAudioStats()
            val inVideoStats = statsReport.inboundVideoStats()
            val outAudioStats = statsReport.outboundAudioStats()
            val outVideoStats = statsReport.outboundVideoStats()
            return RtcStatsSnapshot(
                inAudioPacketsLost = inAudioStats.sumStat("packetsLost"),
                inAudioPackets = inAudioStats.sumStat("packetsReceived"),
                inVideoPacketsLost = inVideoStats.sumStat("packetsLost"),
                inVideoPackets = inVideoStats.sumStat("packetsReceived"),
                outAudioPackets = outAudioStats.sumStat("packetsSent"),
                outVideoPackets = outVideoStats.sumStat("packetsSent")
            )
        }

        /**
         * A missing member, or a value that is not a whole number within Int range, counts as 0
         * instead of throwing.
         */
        private fun Collection<RTCStats>.sumStat(statId: String) = sumOf {
            it.members[statId]?.toString()?.toIntOrNull() ?: 0
        }

        private fun RTCStatsReport.inboundAudioStats(): List<RTCStats> {
            // mediaType is compared through its string form, so a missing member becomes "null"
            // and matches neither audio nor video.
            return statsMap.values
                .filter { it.type == "inbound-rtp" && "${it.members["mediaType"]}" == "audio" }
        }

        private fun RTCStatsReport.inboundVideoStats(): List<RTCStats> {
            return statsMap.values
                .filter { it.type == "inbound-rtp" && "${it.members["mediaType"]}" == "video" }
        }

        private fun RTCStatsReport.outboundAudioStats(): List<RTCStats> {
            return statsMap.values
                .filter { it.type == "outbound-rtp" && "${it.members["mediaType"]}" == "audio" }
        }

        private fun RTCStatsReport.outboundVideoStats(): List<RTCStats> {
            return statsMap.values
                .filter { it.type == "outbound-rtp" && "${it.members["mediaType"]}" == "video" }
        }
    }
}
