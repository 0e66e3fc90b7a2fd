package app.core

/**
 * Goes on to the telemed doctors once the user has chosen a subscription on the selection screen.
 */
interface TelemedDoctorsNavigator : NavigatorHolder.Navigator
