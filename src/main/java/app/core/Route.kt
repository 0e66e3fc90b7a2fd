package app.core

import java.io.Serializable

/**
 * A page path of the web screen that native code takes over: when the web view is about to load a
 * URL whose path equals [path], the web screen calls [open] instead. Routes travel in the web
 * screen's init params, so they are serializable; what they inject is transient.
 */
interface Route : Serializable {
    val path: String

    /** Handles the URL; true when it was consumed, so the web view does not load it. */
    fun open(router: ScreenRouter, url: String): Boolean
}
