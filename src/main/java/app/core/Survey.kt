package app.core

/** The support chat's routing survey, as the view model calls it ([SurveyDataResponse]). */
typealias Survey = SurveyDataResponse
