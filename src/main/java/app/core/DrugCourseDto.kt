package app.core

import com.core.team.pills.api.model.DrugCourseResponse

/** A course as the backend sends it, under the name the course repository gives it. */
typealias DrugCourseDto = DrugCourseResponse
