package app.core

/** The store of the user's session, as the main screen's and the incoming call's dependencies serve it; no screen reads it yet. */
interface SessionStore
