/*
 * Models a session description or ICE candidate payload, sent as JSON and usable with Java
 * serialization.
 */
package com.core.team.chatdata.api.model.request

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field defaults to null, so a caller can fill only sdp and type, or only the candidate
 * fields.
 */
data class VideoTokenModelRequest(
    @SerializedName("sdp")
    val sdp: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("candidate")
    val candidate: String? = null,
    @SerializedName("sdpMid")
    val sdpMid: String? = null,
    @SerializedName("sdpMLineIndex")
    val sdpMLineIndex: Int? = null,
): Serializable
