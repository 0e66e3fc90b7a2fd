package app.core

/** The sign-in starter, as the screens that open sign-in name it. */
typealias AuthStarter = RequestFactory
