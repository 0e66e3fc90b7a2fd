/*
 * Request body for reporting one named metric together with the device OS, OS version, hardware
 * model and consultation id, using Gson keys that match the property names.
 */
package com.core.team.webrtc.logging.budu.remote.model

import com.google.gson.annotations.SerializedName

internal data class MetricRequest(
    @SerializedName("metricName") private val metricName: String,
    @SerializedName("os") private val os: String,
    @SerializedName("osVersion") private val osVersion: String,
    @SerializedName("hardwareModel") private val hardwareModel: String,
    @SerializedName("consultationId") private val consultationId: String,
)
