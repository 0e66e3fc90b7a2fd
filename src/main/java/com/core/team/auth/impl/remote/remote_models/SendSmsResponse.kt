/*
 * Holds the reply to an SMS code request, read from JSON by Gson.
 */
package com.core.team.auth.impl.remote.remote_models

import com.google.gson.annotations.SerializedName

/**
 * The two seconds counts have different types: codeExpireTimeSeconds is a String and
 * earliestTimeNextSendingSeconds is an Int, so each JSON value must fit its field.
 */
class SendSmsResponse(
    @SerializedName("confirmationToken")
    private val confirmationToken: String,
    @SerializedName("codeExpireTime")
    private val codeExpireTime: String,
    @SerializedName("codeExpireTimeSeconds")
    private val codeExpireTimeSeconds: String,
    @SerializedName("earliestTimeNextSending")
    private val earliestTimeNextSending: String,
    @SerializedName("earliestTimeNextSendingSeconds")
    private val earliestTimeNextSendingSeconds: Int,
    @SerializedName("smsAttempts")
    private val smsAttempts: Int,
    @SerializedName("newUser")
    private val newUser: Boolean
)
