package app.core

/** Logged as non-fatal when an entered SMS code is not accepted. */
class SmsCodeConfirmException(cause: Throwable) : Exception(cause)

/** Logged as non-fatal when a new SMS code could not be sent. */
class SmsCodeSendException(cause: Throwable) : Exception(cause)
