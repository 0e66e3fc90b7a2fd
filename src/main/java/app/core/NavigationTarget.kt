package app.core

/**
 * OpenUrl and OpenExternalUrl are not data classes, so equality is by reference.
 */
sealed class NavigationTarget {
    object Empty : NavigationTarget()
    class OpenUrl(val url: String) : NavigationTarget()
    class OpenExternalUrl(val url: String) : NavigationTarget()
    /** A screen a tapped push's link names ([DeepLinkScreens]). */
    class OpenScreen(val screen: ButtonItem) : NavigationTarget()
}
