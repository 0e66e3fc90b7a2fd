package app.core

/** The profile could not be loaded; reported to the non-fatal logger with its [cause]. */
class UserProfileLoadError(cause: Throwable) : Exception("User profile load failed", cause)

/** Observing the profile failed; reported to the non-fatal logger with its [cause]. */
class UserProfileFlowError(cause: Throwable) : Exception("User profile observing failed", cause)
