package com.core.team.renins.domain.core.model

import com.google.gson.annotations.SerializedName

/** The body of the backend's error answers: `{"error": {"code", "description", "arguments"}}`. */
class ErrorResponse(
    @SerializedName("error")
    val errorModel: ErrorModel?,
)
