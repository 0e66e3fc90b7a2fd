/*
 * Fetches the assisting list with one GET request through Ktorfit's converter helper.
 * getAssistings builds type data for the list type, then hands the executor a lambda that sets the
 * method and the URL through two private extension functions.
 */
package app.core

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import app.core.TypeData
import app.core.HttpRequestBuilder
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

class AssistingApi(private val _ktorfit: Ktorfit) : AssistingService {
    private val requestExecutor = KtorfitConverterHelper(_ktorfit)

    override suspend fun getAssistings(): List<ComplaintResponse> {
	    val typeData = TypeData.createTypeData(typeInfo = typeInfo<List<ComplaintResponse>>())
	    // The trailing !! throws a NullPointerException if the executor returns null, so callers
	    // always receive a list.
	    return requestExecutor.suspendRequest<List<ComplaintResponse>, List<ComplaintResponse>>(typeData) {
	       configureGetRequest()
	    }!!
    }

    private fun HttpRequestBuilder.configureGetRequest() {
	    method = HttpMethod.parse("GET")
	    url {
	        configureAssistingUrl()
	    }
    }

    private fun URLBuilder.configureAssistingUrl() {
	    takeFrom(_ktorfit.baseUrl + "api/MobileApiGateway/v1/Assisting")
    }

}
