package app.core

/** The view model of the sign-in success screen ([AuthSuccessScreen]), under the name it takes. */
typealias AuthSuccessViewModel = ScreenViewModel2
