/*
 * Retrofit endpoint that fetches the list of medkit types.
 */
package app.core

import com.core.team.medkit.impl.data.model.MedkitTypeResponse
import retrofit2.http.GET

interface MedkitTypeService {

    @GET("medkit/v2/medkit")
    suspend fun getMedkitTypes(): List<MedkitTypeResponse>
}
