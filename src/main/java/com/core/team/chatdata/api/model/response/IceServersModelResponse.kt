/*
 * Gson model for one entry of URLs with an optional username and credential.
 */
package com.core.team.chatdata.api.model.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Implements Serializable, so instances can be written with Java serialization.
 */
data class IceServersModelResponse(
    @SerializedName(value = "urls")
    val urls: List<String>?,
    @SerializedName(value = "username")
    val username: String?,
    @SerializedName(value = "credential")
    val credential: String?,
) : Serializable
