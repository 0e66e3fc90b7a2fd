/*
 * Sends one GET request for country phone data and converts the response into a list of
 * CountryResponse through a KtorfitConverterHelper built from the client config.
 * fetchCountryPhoneData describes the result type and passes configureGet to the helper to build
 * the request.
 */
package app.core

import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import kotlin.reflect.typeOf

class CountryPhoneDataApi(private val ktorfit: ClientConfig): CountryApi {
	
		private val requestBuilder = KtorfitConverterHelper(ktorfit)


	override suspend fun fetchCountryPhoneData(

		): List<CountryResponse>{
	    // If typeOf throws, the error is swallowed and the TypeInfo keeps only the raw List class.
	    val type = try { typeOf<List<CountryResponse>>() } catch (_: Throwable) { null }
	    val typeData = TypeData.create(typeInfo = TypeInfo(List::class, type))
	    // The trailing !! throws a NullPointerException if the helper returns null.
	    return requestBuilder.suspendRequest<List<CountryResponse>, Any?>(
	    	typeData,
	    	requestBuilder = {
	    		configureGet(this)
	    	}
	    )!!
	}
	
	private fun configureGet(builder: HttpRequestBuilder) {
	    builder.method = HttpMethod.parse("GET")
	    builder.url {
	        takeFrom(ktorfit.baseUrl + "api/auth/v3/auth/CountryPhoneData")
	    }
	}
		
}
