/*
 * Gson model of a token response: access and refresh tokens with their expiry strings, plus a user
 * id. toTokenDetails copies all five into ClientTokenResult, the only way to read the private
 * expiry fields.
 */
package com.core.team.auth.impl.remote.model

import app.core.ClientTokenResult
import com.google.gson.annotations.SerializedName

data class ClientTokenResponseModel(
    @SerializedName("accessToken")
    val accessToken: String,
    @SerializedName("accessExpireTime")
    private val accessExpireTime: String,
    @SerializedName("refreshToken")
    val refreshToken: String,
    @SerializedName("refreshExpireTime")
    private val refreshExpireTime: String,
    @SerializedName("userId")
    val userId: String,
) {
    fun toTokenDetails(): ClientTokenResult {
        return ClientTokenResult(accessToken, accessExpireTime, refreshToken, refreshExpireTime, userId)
    }
}
