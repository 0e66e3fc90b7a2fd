/*
 * Gson-serialized metric report that ties a named metric to the device's OS, OS version and
 * hardware model.
 */
package com.core.team.doctorchat.impl.data.api.model

import com.google.gson.annotations.SerializedName

/**
 * A consultation id links each metric to one consultation, and all five fields are required
 * strings.
 */
data class MetricRequest(
    @SerializedName("metricName")
    val metricName: String,
    @SerializedName("os")
    val os: String,
    @SerializedName("osVersion")
    val osVersion: String,
    @SerializedName("hardwareModel")
    val hardwareModel: String,
    @SerializedName("consultationId")
    val consultationId: String
)
