package app.core

/** The welcome screen's view model: LaunchPresenter (start goes home, sign-up to sign-in). */
typealias WelcomeViewModel = LaunchPresenter
