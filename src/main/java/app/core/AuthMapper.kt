package app.core

/** The one-time code mapper under the name the Koin auth module binds it by. */
typealias AuthMapper = OneTimeCodeMapper
