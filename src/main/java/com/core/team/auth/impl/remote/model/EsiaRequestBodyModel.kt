/*
 * Gson request body that sends an ESIA auth id, state and code together with app info; the private
 * fields are read only through serialization.
 */
package com.core.team.auth.impl.remote.model

import com.core.team.auth.impl.remote.remote_models.AppInfoRequestBody
import com.google.gson.annotations.SerializedName

class EsiaRequestBodyModel(
    @SerializedName("esiaAuthId")
    private val esiaAuthId: String,
    @SerializedName("state")
    private val state: String,
    @SerializedName("code")
    private val code: String,
    @SerializedName("appInfo")
    private val appInfo: AppInfoRequestBody,
)
