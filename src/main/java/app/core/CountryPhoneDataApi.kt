package app.core

import io.ktor.http.HttpMethod
import kotlin.reflect.typeOf

class CountryPhoneDataApi(private val ktorfit: ClientConfig): CountryApi {
	
		private val requestBuilder = KtorfitClient(ktorfit)


	override suspend fun fetchCountryPhoneData(

		): List<CountryResponse>{
	    // If typeOf throws, the response type carries only List.
	    val type = try { typeOf<List<CountryResponse>>() } catch (_: Throwable) { null }
	    val typeData = ResponseType.create(typeInfo = TypeInfo(List::class, type))
	    // The !! throws NullPointerException if the request produces null.
	    return requestBuilder.executeRequest<List<CountryResponse>>(
	    	typeData,
	    	requestConfiguration = {
	    		configureGet(this)
	    	}
	    )!!
	}
	
	private fun configureGet(builder: HttpRequestBuilder) {
	    builder.method = HttpMethod.parse("GET")
	    builder.url {
	        // baseUrl is joined as-is, so it must end with '/'.
	        setUrlValue(this, ktorfit.baseUrl + "api/auth/v3/auth/CountryPhoneData")
	    }
	}
		
}
