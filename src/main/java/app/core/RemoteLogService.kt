/*
 * Retrofit API that POSTs a list of remote log entries as the request body to a caller-supplied
 * URL.
 */
package app.core

import com.core.team.webrtc.logging.budu.domain.RemoteLoggingRepository
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

internal interface RemoteLogService {
    @POST
    suspend fun uploadLogs(
        @Url url: String,
        @Body body: List<RemoteLoggingRepository.RemoteLog>,
    )
}
