/*
 * Request body naming a client, a connection and a numeric type, all nullable and
 * Java-serializable.
 */
package com.core.team.chatdata.api.model.request

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ActiveVisitorsRequest(
    @SerializedName("clientId") val clientId: String?,
    @SerializedName("connectionId") val connectionId: String?,
    @SerializedName("type") val type: Int?,
) : Serializable
