/*
 * Gson request body whose two private fields default to fixed app-type and user-app strings;
 * callers may pass others.
 */
package com.core.team.renins.home.impl.data.api.model

import com.google.gson.annotations.SerializedName

data class InStoreRequest(
    @SerializedName("appType")
    private val appType: String = "AndroidApp",
    @SerializedName("userApp")
    private val userApp: String = "Budu",
)
