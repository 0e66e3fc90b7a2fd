package app.core

/** A rule of [CrashlyticsExceptionFilter]: errors for which [rule] is true are only logged. */
class ExceptionRule(val title: String, val rule: (Throwable) -> Boolean)
