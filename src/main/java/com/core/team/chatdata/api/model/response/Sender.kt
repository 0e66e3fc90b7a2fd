/*
 * Gson model for the sender object nested in DataRemoteModel.
 */
package com.core.team.chatdata.api.model.response

import com.google.gson.annotations.SerializedName

data class Sender(
    @SerializedName(value = "deviceId")
    val deviceId: String
)
