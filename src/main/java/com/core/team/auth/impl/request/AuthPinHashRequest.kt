/*
 * Gson request body that carries only a PIN hash, under the key pinHash.
 */
package com.core.team.auth.impl.request

import com.google.gson.annotations.SerializedName

data class AuthPinHashRequest(
    @SerializedName("pinHash")
    private val pinHash: String,
)
