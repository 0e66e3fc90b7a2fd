package app.core

import java.time.ZonedDateTime
import stub.server.BackendStub
import stub.server.SmsCode
import stub.server.signIn

/**
 * Signs in as the SMS step does: the stand-in holds [code] for [phone], and [auth] authenticates
 * with it. Returns the signed-in user's id on the stand-in.
 */
internal suspend fun BackendStub.signInBySms(auth: AuthInteractor, phone: String = "79990000001", code: String = "1111"): String {
    val now = ZonedDateTime.now()
    state.signIn.smsCodes["sms"] = SmsCode(phone, code, now.plusMinutes(5), now)
    auth.authenticate("sms", code)
    return state.sessions.values.single { !it.guest }.userId
}

/** [signInBySms], then a PIN set, as the app counts a user signed in only with one. */
internal suspend fun BackendStub.signInWithPin(auth: AuthInteractor): String =
    signInBySms(auth).also { auth.enableBiometric("2580") }
