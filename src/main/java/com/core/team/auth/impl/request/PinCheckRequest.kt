/*
 * Gson request body that pairs a PIN hash with a token.
 */
package com.core.team.auth.impl.request

import com.google.gson.annotations.SerializedName

data class PinCheckRequest(
    @SerializedName("pinHash")
    private val pinHash: String,
    @SerializedName("token")
    private val token: String
)
