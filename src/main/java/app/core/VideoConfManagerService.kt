package app.core

import com.core.team.webrtc.logging.budu.remote.model.MetricRequest
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/** The video conference manager's metrics (a call's disconnect); its address is the service's URL. */
internal interface VideoConfManagerService {
    @POST
    suspend fun sendMetric(
        @Url baseUrl: String,
        @Body metricRequest: MetricRequest,
    )
}
