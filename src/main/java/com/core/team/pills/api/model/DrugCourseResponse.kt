/*
 * Gson-mapped form of a drug course as the server sends it, with each property read from the JSON
 * key named in its @SerializedName. The nested lists hold DrugTakingEventResponse and
 * TakingTimeRemoteModel entries, and each of those has its own conversion into app models.
 */
package com.core.team.pills.api.model

import com.google.gson.annotations.SerializedName
import app.core.CourseStatus
import java.time.ZonedDateTime

/**
 * Gson builds this class without a constructor, so a missing key leaves a nullable field null and
 * leaves the Int, Double and Boolean fields at zero or false rather than failing.
 */
data class DrugCourseResponse(
    @SerializedName("status") val status: CourseStatus?,
    @SerializedName("eventsCount") val eventsCount: Int,
    @SerializedName("completedEventsCount") val completedEventsCount: Int,
    @SerializedName("drugTakingEvents") val drugTakingEvents: List<DrugTakingEventResponse>?,

    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("comment") val comment: String?,

    @SerializedName("startDate") val startDate: ZonedDateTime?,
    @SerializedName("endDate") val endDate: ZonedDateTime?,

    @SerializedName("duration") val duration: Int,
    @SerializedName("drugDose") val drugDose: Double,
    @SerializedName("takingDaysInterval") val takingDaysInterval: Int,
    @SerializedName("takingTimes") val takingTimes: List<TakingTimeRemoteModel>?,

    @SerializedName("dependsOnMeal") val dependsOnMeal: Boolean,
    @SerializedName("dependsOnMealType") val dependsOnMealType: DependenceOnMealType?,

    @SerializedName("drugMeasureUnitType") val drugMeasureUnitType: DrugDoseMeasure?,
    @SerializedName("takingDaysType") val takingDaysType: TakingDaysType?,
    @SerializedName("takingDaysIntervalMeasureUnit") val takingDaysIntervalMeasureUnit: TakingDaysIntervalMeasureUnit?,
    @SerializedName("takingDaysOfCycle") val takingDaysOfCycle: Cycle?,
    @SerializedName("takingDaysOfWeek") val takingDaysOfWeek: String?,
)
