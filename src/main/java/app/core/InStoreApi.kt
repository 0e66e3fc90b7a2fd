/*
 * Retrofit interface for one suspending POST that sends an InStoreRequest body; the parsed
 * InStoreResponse may be null.
 */
package app.core

import com.core.team.renins.home.impl.data.api.model.InStoreRequest
import com.core.team.renins.home.impl.data.api.model.InStoreResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface InStoreApi {
    @POST("rencms/v1/instore")
    suspend fun postInStore(@Body request: InStoreRequest): InStoreResponse?
}
