package app.core

/** The recommendation details' init params, as [ScreenStarterFactory] names them. */
typealias EventSource = RecommendationDetailsInitParams
