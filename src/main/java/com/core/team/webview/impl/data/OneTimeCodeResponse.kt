/*
 * Gson-mapped code with a userAppCode that defaults to SampleApp.
 */
package com.core.team.webview.impl.data

import com.google.gson.annotations.SerializedName

data class OneTimeCodeResponse(
    @SerializedName("code") val code: String,
    @SerializedName("userAppCode") val userAppCode: String = "SampleApp",
)
