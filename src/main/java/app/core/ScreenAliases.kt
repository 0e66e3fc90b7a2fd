package app.core

/*
 * Fragment screens under the other names they go by; each is a ButtonItem.
 */

typealias AppFragmentRoute = ButtonItem

typealias FragmentDescriptor = ButtonItem

typealias HomeItem = ButtonItem

typealias NavStep = ButtonItem

typealias AppScreen = ButtonItem

/** A screen whose fragment type is [T]. */
typealias ScreenLaunch<T> = ButtonItem
