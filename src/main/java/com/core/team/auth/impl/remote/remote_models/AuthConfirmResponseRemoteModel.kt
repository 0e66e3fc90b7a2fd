/*
 * Reads the auth confirmation reply from JSON and converts it into the domain model.
 */
package com.core.team.auth.impl.remote.remote_models

import com.google.gson.annotations.SerializedName
import app.core.AuthConfirmDomainModel

data class AuthConfirmResponseRemoteModel(
    @SerializedName("accessToken")
    val accessToken: String,
    @SerializedName("accessExpireTime")
    private val accessExpireTime: String,
    @SerializedName("refreshToken")
    val refreshToken: String,
    @SerializedName("refreshExpireTime")
    private val refreshExpireTime: String,
    @SerializedName("userId")
    val userId: String?
) {

    /**
     * Copies all five fields one to one. The expiry times stay as unparsed strings, and a null
     * userId passes through unchanged.
     */
    fun toDomainModel() = AuthConfirmDomainModel(
        accessToken = accessToken,
        accessExpireTime = accessExpireTime,
        refreshToken = refreshToken,
        refreshExpireTime = refreshExpireTime,
        userId = userId
    )
}
