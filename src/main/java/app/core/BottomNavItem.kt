package app.core

/** The home screen's bottom tab items under the name the home fragment injects them by. */
typealias BottomNavItem = HomeNavItemData
