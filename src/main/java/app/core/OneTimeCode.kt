package app.core

/** A one-time code from the auth API, null when the server gave none (see OneTimeCodeMapper). */
class OneTimeCode(
    val code: String?
)
