package app.core

/** The guest client's push-token endpoint (implemented by [PushTokenApi]). */
interface KtorfitGuestApi {
    suspend fun sendPushToken(body: PushTokenBody?)
}
