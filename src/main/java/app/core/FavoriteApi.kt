/*
 * Sends three favorite-doctor HTTP calls behind FavoriteDoctorsService, each run by Ktorfit's
 * converter helper against the base URL. Every public method builds type data for its response,
 * hands the executor a request-building lambda and returns the non-null result. Adding and
 * removing a favorite use the same path and differ only by POST versus DELETE. Groupings are read
 * with a GET on a separate path.
 */
package app.core

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import app.core.TypeData
import app.core.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

class FavoriteApi(private val _ktorfit: Ktorfit) : FavoriteDoctorsService {
	private val requestExecutor = KtorfitConverterHelper(_ktorfit)

	override suspend fun addFavorite(body: DoctorRequest?): FavoriteDoctorResponse {
		val typeData = TypeData.createTypeData(typeInfo = typeInfo<FavoriteDoctorResponse>())
		return requestExecutor.suspendRequest<FavoriteDoctorResponse, FavoriteDoctorResponse>(typeData) {
			configureAddFavoriteRequest(body)
		}!!
	}

	private fun HttpRequestBuilder.configureAddFavoriteRequest(body: DoctorRequest?) {
		method = HttpMethod.parse("POST")
		url {
			configureFavoriteUrl()
		}
		// The DoctorRequest type info tells the converter how to serialize the body.
		setBody(body, typeInfo<DoctorRequest>())
	}

	private fun URLBuilder.configureFavoriteUrl() {
		takeFrom(_ktorfit.baseUrl + "api/doctor/v1/favorite/me")
	}

	override suspend fun removeFavorite(favoriteId: String?) {
		val typeData = TypeData.createTypeData(typeInfo = typeInfo<Unit>())
		// The Unit response only signals completion, and the !! still throws if the executor
		// returns null.
		return requestExecutor.suspendRequest<Unit, Unit>(typeData) {
			configureRemoveFavoriteRequest(favoriteId)
		}!!
	}

	private fun HttpRequestBuilder.configureRemoveFavoriteRequest(favoriteId: String?) {
		method = HttpMethod.parse("DELETE")
		url {
			// The outer request builder is passed in because the query parameter is added to it,
			// not to the URL builder.
			configureRemoveFavoriteUrl(this@configureRemoveFavoriteRequest, favoriteId)
		}
	}

	private fun URLBuilder.configureRemoveFavoriteUrl(request: HttpRequestBuilder, favoriteId: String?) {
		takeFrom(_ktorfit.baseUrl + "api/doctor/v1/favorite/me")
		// The id travels as a query parameter and is left out when absent
		if (favoriteId != null) {
			request.parameter("favoriteId", favoriteId)
		}
	}

	override suspend fun getGroupings(): List<FavoriteDoctorDto> {
		val typeData = TypeData.createTypeData(typeInfo = typeInfo<List<FavoriteDoctorDto>>())
		return requestExecutor.suspendRequest<List<FavoriteDoctorDto>, List<FavoriteDoctorDto>>(typeData) {
			configureGroupingsRequest()
		}!!
	}

	private fun HttpRequestBuilder.configureGroupingsRequest() {
		method = HttpMethod.parse("GET")
		url {
			configureGroupingsUrl()
		}
	}

	private fun URLBuilder.configureGroupingsUrl() {
		takeFrom(_ktorfit.baseUrl + "api/doctor/v1/favorite/grouping")
	}

}
