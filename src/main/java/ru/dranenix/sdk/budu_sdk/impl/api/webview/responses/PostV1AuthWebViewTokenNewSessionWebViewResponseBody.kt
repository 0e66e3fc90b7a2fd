/*
 * Gson reads an access token, a refresh token and a user id from the JSON reply into these three
 * string fields.
 */
package ru.dranenix.sdk.budu_sdk.impl.api.webview.responses

import com.google.gson.annotations.SerializedName

data class PostV1AuthWebViewTokenNewSessionWebViewResponseBody(
    @SerializedName("accessToken") val accessToken: String,
    @SerializedName("refreshToken") val refreshToken: String,
    @SerializedName("userId") val userId: String,
)
