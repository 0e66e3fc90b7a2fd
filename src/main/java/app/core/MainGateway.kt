package app.core

import com.core.team.mobilegateway.impl.MainEventResponse
import retrofit2.http.GET

/** The mobile gateway's main screen feed. */
interface MainGateway {
    /** The user's events, soonest first. */
    @GET("mobileapigateway/v1/MainEvents")
    suspend fun fetchMainEvents(): List<MainEventResponse>
}
