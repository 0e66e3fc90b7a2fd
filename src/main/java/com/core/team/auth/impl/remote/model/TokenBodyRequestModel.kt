/*
 * Gson request body carrying only a refresh token under "refreshToken".
 */
package com.core.team.auth.impl.remote.model

import com.google.gson.annotations.SerializedName

class TokenBodyRequestModel(
    @SerializedName("refreshToken")
    private val refreshToken: String
)
