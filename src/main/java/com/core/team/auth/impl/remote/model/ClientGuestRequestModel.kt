/*
 * Gson request body that names the device, the app version and the user app code. userAppType is
 * "AndroidApp" unless a caller passes another value.
 */
package com.core.team.auth.impl.remote.model

import com.google.gson.annotations.SerializedName

data class ClientGuestRequestModel(
    @SerializedName("deviceName")
    private val deviceName: String,
    @SerializedName("deviceId")
    private val deviceId: String,
    @SerializedName("version")
    private val version: String,
    @SerializedName("userAppCode")
    private val userAppCode: String,
    @SerializedName("userAppType")
    private val userAppType: String = "AndroidApp",
)
