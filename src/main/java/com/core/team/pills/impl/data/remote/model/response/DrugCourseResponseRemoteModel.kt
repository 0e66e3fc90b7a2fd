/*
 * Gson reads a response into a total count and an item list; only items is readable, and only
 * within this module.
 */
package com.core.team.pills.impl.data.remote.model.response

import com.core.team.pills.api.model.DrugCourseResponse
import com.google.gson.annotations.SerializedName

data class DrugCourseResponseRemoteModel(
    @SerializedName("totalCount")
    private val totalCount: Int,
    @SerializedName("items")
    internal val items: List<DrugCourseResponse>
)
