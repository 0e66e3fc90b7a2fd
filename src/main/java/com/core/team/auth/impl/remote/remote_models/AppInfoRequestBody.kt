/*
 * Gson request body that sends the device name, device id, app version and user app code.
 * userAppType defaults to AndroidApp when the caller leaves it out.
 */
package com.core.team.auth.impl.remote.remote_models

import com.google.gson.annotations.SerializedName

class AppInfoRequestBody(
    @SerializedName("deviceName")
    private val deviceName: String,
    @SerializedName("deviceId")
    private val deviceId: String,
    @SerializedName("version")
    private val version: String,
    @SerializedName("userAppCode")
    private val userAppCode: String,
    @SerializedName("userAppType")
    private val userAppType: String = "AndroidApp"
)
