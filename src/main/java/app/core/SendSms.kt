package app.core

/**
 * A sent SMS code: [token] confirms it (AuthSmsInitParams.confirmationToken), and a new code may be
 * asked for after [earliestSeconds].
 */
class SendSms(
    val token: String,
    val earliestSeconds: Int
) {
    val sessionId get() = token
    val timerSeconds get() = earliestSeconds
}
