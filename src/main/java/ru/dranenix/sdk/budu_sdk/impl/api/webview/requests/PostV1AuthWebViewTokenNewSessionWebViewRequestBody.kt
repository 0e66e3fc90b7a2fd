/*
 * Serializes a single refresh token under the JSON key refreshToken.
 */
package ru.dranenix.sdk.budu_sdk.impl.api.webview.requests

import com.google.gson.annotations.SerializedName

data class PostV1AuthWebViewTokenNewSessionWebViewRequestBody(
    @SerializedName("refreshToken") val refreshToken: String,
)
