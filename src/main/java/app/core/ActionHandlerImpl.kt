/*
 * Wraps a lambda over a string, typed arguments and a controller as an ActionHandler.
 */
package app.core

class ActionHandlerImpl<T: OnBannerActionCallback.Arguments>(val handler: (String, T, OnBannerActionCallback.ActivityController) -> Unit)
    : ActionHandler
