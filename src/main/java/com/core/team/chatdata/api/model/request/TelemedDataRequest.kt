/*
 * Models one message about a consultation and its call, sent as JSON and usable with Java
 * serialization. It sets identity fields (doctor, consultation, position) beside media flags, a
 * nested sdp or candidate payload, visitor and ICE server lists, and call details. Almost every
 * field is nullable with a default, so callers set only what a given message needs.
 */
package com.core.team.chatdata.api.model.request

import com.core.team.chatdata.api.model.response.IceServersModelResponse
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * doctorId is written under the JSON key clientId, videoTokenModel under sdp and activeVisitors
 * under activvisitors, so the wire format follows the keys, not the property names. The first six
 * properties are var, and changing them after construction changes equals and hashCode. type and
 * sender have no default and must be passed, even as null. Java serialization of an instance also
 * needs each non-null nested object to be Serializable.
 */
data class TelemedDataRequest(
    @SerializedName("clientId")
    var doctorId: String? = null,
    @SerializedName("scenario")
    var scenario: String? = null,
    @SerializedName("activityType")
    var activityType: String? = null,
    @SerializedName("consultationType")
    var consultationType: String? = null,
    @SerializedName("consultationId")
    var consultationId: String? = null,
    @SerializedName("position")
    var position: Int? = null,
    @SerializedName("isRtcSupport")
    val isRtcSupport: Boolean? = true,
    @SerializedName("requestId")
    val requestId: Long? = null,
    @SerializedName("type")
    val type: String?,
    @SerializedName("isHidden")
    val isHidden: Boolean? = false,
    @SerializedName("isMute")
    val isMute: Boolean? = false,
    @SerializedName("hasMicrophone")
    val hasMicrophone: Boolean? = true,
    @SerializedName("hasCamera")
    val hasCamera: Boolean? = true,
    @SerializedName("isRespondentAvailable")
    val isRespondentAvailable: Boolean? = null,
    @SerializedName("sdp")
    val videoTokenModel: VideoTokenModelRequest? = null,
    @SerializedName("activvisitors")
    val activeVisitors: List<ActiveVisitorsRequest>? = null,
    @SerializedName("sender")
    val sender: ChatMessageTransientSender?,
    @SerializedName("iceservers")
    val iceServers: List<IceServersModelResponse>? = null,
    @SerializedName("callType")
    val callType: CallType? = null,
    @SerializedName("doctor")
    val doctor: DoctorInfoModel? = null,
    @SerializedName("isPong")
    val isPong: Boolean? = null,
    @SerializedName("isFinish")
    val isFinish: Boolean? = null,
    @SerializedName("initiator")
    val initiator: Boolean? = null,
    @SerializedName("setContentHint")
    val setContentHint: Boolean? = null,
    @SerializedName("dataChannels")
    val dataChannels: Boolean? = null,
): Serializable
