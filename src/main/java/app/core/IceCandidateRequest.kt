/*
 * Holds one ICE candidate's fields. toString prints them under the name
 * NewIceCandidateRequestMessage.
 */
package app.core

data class IceCandidateRequest(
    val candidate: String?,
    val sdpMid: String?,
    val sdpMLineIndex: Int?,
) {
    override fun toString(): String {
        return "NewIceCandidateRequestMessage(candidate=$candidate, sdpMid=$sdpMid, sdpMLineIndex=$sdpMLineIndex)"
    }
}
