package app.core

/** The support chat's routing survey, as the view model calls it ([SurveyDataResponse]). */
typealias Survey = SurveyDataResponse

/** The survey as the chat's list reads it (its options answer it). */
typealias ChatScrollState = SurveyDataResponse
