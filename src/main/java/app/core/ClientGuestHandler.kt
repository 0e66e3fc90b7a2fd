package app.core

import io.ktor.http.HttpStatusCode
import okhttp3.Interceptor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import okhttp3.Response

/**
 * The sign-in that a guest session is asked for: a call that the backend refuses with 403 starts
 * it ([authorize] emits [AuthEvent.Received403], which shows the auth screen), the auth screen
 * ends it ([onAuthResult], [onAuthClosed]), and the screens watch [getResultFlow].
 *
 * It is also the OkHttp client's first interceptor: a request refused with 403 waits for the
 * sign-in and is then sent once more, with the token the sign-in stored.
 */
interface ClientGuestHandler : Interceptor {

    /** Forgets the last result: emits [AuthEvent.Irrelevant]. */
    fun startAuth()

    /** Starts the sign-in, or joins the one under way, and returns when it has ended. */
    suspend fun authorize()

    fun onAuthResult(success: Boolean)

    fun onAuthClosed()

    fun getResultFlow(): MutableSharedFlow<AuthEvent>

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code != HttpStatusCode.Forbidden.value) return response
        response.close()
        runBlocking { authorize() }
        return chain.proceed(chain.request())
    }

    /** The response validator of the Ktor clients calls this on a 403: see [authorize]. */
    suspend fun refreshToken() = authorize()

    fun authEvents(): Flow<AuthEvent> = getResultFlow()

    fun authResults(): Flow<AuthEvent> = getResultFlow()

    fun authStates(): Flow<AuthState> = getResultFlow()

    fun authState(): Flow<AuthState> = getResultFlow()

    /** A screen has handled the last result. */
    fun clear() = startAuth()

    fun close() = startAuth()

    fun reset() = startAuth()

    /** The user goes on without (or after) signing in. */
    fun continueAsGuest() = startAuth()

    fun handle() = startAuth()

    /** The access-code dialog closes. */
    fun intercept() = startAuth()

    /** A sign-in ended outside the auth screen (e.g. a paid subscription signed the user in). */
    fun setClientWasAuthorized() = onAuthResult(true)

    /** The stored session was renewed: a sign-in that a 403 started has ended with it. */
    fun onAccessTokenUpdated(accessToken: String) = onAuthResult(true)
}

/** The guest-session handler in its role as the OkHttp client's interceptor (see NetworkModule). */
typealias ClientGuestInterceptor = ClientGuestHandler
