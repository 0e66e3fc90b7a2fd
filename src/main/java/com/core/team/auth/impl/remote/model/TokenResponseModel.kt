/*
 * Gson model of a response whose single field is a refresh token.
 */
package com.core.team.auth.impl.remote.model

import com.google.gson.annotations.SerializedName

class TokenResponseModel(
    @SerializedName("refreshToken")
    val refreshToken: String
)
