package app.core

/**
 * A banner's action callback: what the action hands its handler ([ActionHandlerImpl]) beside the
 * action's name. The first commit names these types and no members of them.
 */
interface OnBannerActionCallback {
    /** The action's arguments; each handler fixes its own kind. */
    interface Arguments

    /** The screen the action runs on. */
    interface ActivityController
}

/** A handler of a banner's action (see [ActionHandlerImpl]). */
interface ActionHandler
