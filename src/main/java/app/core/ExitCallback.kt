package app.core

import java.io.Serializable

/**
 * What the web screen does once its page reaches [WebScreenInitParams.finishPath] instead of going
 * back: it gets the router and the query of the finishing URL. It travels in the web screen's init
 * params, so it is serializable; what it injects is transient.
 *
 * Implementations override [onExit] or [navigate] (the name the sign-in's finish navigator uses):
 * each calls the other, so one of them must be overridden.
 */
interface ExitCallback : Serializable {
    fun onExit(router: ScreenRouter, queryString: String): Unit = navigate(router, queryString)

    fun navigate(router: ScreenRouter, queryString: String): Unit = onExit(router, queryString)

    /** The web screen calls this when the finish path is reached. */
    fun onFinish(router: ScreenRouter, queryString: String): Unit = onExit(router, queryString)
}
