/*
 * Implements AccountApi on top of Ktorfit. Each public suspend method pairs a request-setup lambda
 * with a TypeData for the expected response and hands both to a RequestExecutor. The executor
 * returns an untyped result, which the method forces non-null and casts to its declared type.
 * Companion extensions set the HTTP method, URL and body. Each URL is built by appending a fixed
 * route to ktorfit.baseUrl.
 */
package app.core

import de.jensklingenberg.ktorfit.Ktorfit
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom
import io.ktor.utils.io.InternalAPI
import kotlin.reflect.typeOf

@OptIn(InternalAPI::class)
internal class AccountApiImpl(
  public val ktorfit: Ktorfit
) : AccountApi {
  /**
   * Built once per instance from the same ktorfit whose baseUrl the URL helpers read.
   */
  private val requestExecutor: RequestExecutor = RequestExecutor(ktorfit)

  public override suspend fun patchAccount(body: ProfileRequest?): ProfileResponse {
    // The lambda is not run here but when the executor applies it to a builder.
    // this@AccountApiImpl passes the outer instance so the companion helpers can reach ktorfit.
    val requestBlock: HttpRequestBuilder.() -> Unit = { buildPatchAccountRequest(body, this@AccountApiImpl) }
    val typeData = TypeData.createTypeData(typeInfo = TypeInfo(ProfileResponse::class,
        try { typeOf<ProfileResponse>() } catch (e: Throwable) { null }))
    // The !! throws if the executor yields null, and the cast throws if the result is not a
    // ProfileResponse.
    return requestExecutor.execute(typeData, requestBlock)!! as ProfileResponse
  }

  public override suspend fun getAccount(): ProfileResponse {
    // GET carries no body, so this builder only sets the method and URL.
    val requestBlock: HttpRequestBuilder.() -> Unit = { buildGetAccountRequest(this@AccountApiImpl) }
    val typeData = TypeData.createTypeData(typeInfo = TypeInfo(ProfileResponse::class,
        try { typeOf<ProfileResponse>() } catch (e: Throwable) { null }))
    return requestExecutor.execute(typeData, requestBlock)!! as ProfileResponse
  }

  public override suspend fun updateSettings(body: SettingsRequest?): SettingsResponse {
    val requestBlock: HttpRequestBuilder.() -> Unit = { buildUpdateSettingsRequest(body, this@AccountApiImpl) }
    val typeData = TypeData.createTypeData(typeInfo = TypeInfo(SettingsResponse::class,
        try { typeOf<SettingsResponse>() } catch (e: Throwable) { null }))
    return requestExecutor.execute(typeData, requestBlock)!! as SettingsResponse
  }

  public override suspend fun deleteAvatar() {
    val requestBlock: HttpRequestBuilder.() -> Unit = { buildDeleteAvatarRequest(this@AccountApiImpl) }
    val typeData = TypeData.createTypeData(typeInfo = TypeInfo(Unit::class,
        try { typeOf<Unit>() } catch (e: Throwable) { null }))
    // Even for Unit the result is forced non-null, so a null return still throws here.
    return requestExecutor.execute(typeData, requestBlock)!! as Unit
  }

  private companion object {
    /**
     * patchAccount and getAccount share this route, so they differ only in HTTP method and body.
     */
    private fun AccountApiImpl.setAccountMeUrl(urlBuilder: URLBuilder): Unit {
      val route = "api/MobileApiGateway/v1/Account/me"
      // takeFrom replaces the whole URL with the plain concatenation. A base of "x/" gives
      // "x/api/MobileApiGateway/v1/Account/me", so the base must end with a slash for the route to
      // form its own path segment.
      urlBuilder.takeFrom(ktorfit.baseUrl + route)
    }

    // The KType is left null where reflection cannot build it
    private fun HttpRequestBuilder.buildPatchAccountRequest(body: ProfileRequest?, api: AccountApiImpl) {
      // parse maps the text to the standard PATCH method object.
      method = HttpMethod.parse("PATCH")
      url { api.setAccountMeUrl(this) }
      // A null body sends EmptyContent with no payload rather than a serialized null, but bodyType is
      // still set.
      if (body == null) {
        this.body = EmptyContent
        this.bodyType = TypeInfo(ProfileRequest::class,
            try { typeOf<ProfileRequest>() } catch (e: Throwable) { null })
      }
 else {
        this.body = body
        this.bodyType = TypeInfo(ProfileRequest::class,
            try { typeOf<ProfileRequest>() } catch (e: Throwable) { null })
      }
    }

    private fun HttpRequestBuilder.buildGetAccountRequest(api: AccountApiImpl) {
      method = HttpMethod.parse("GET")
      url { api.setAccountMeUrl(this) }
    }

    private fun AccountApiImpl.setDeleteAvatarUrl(urlBuilder: URLBuilder): Unit {
      // This route sits under api/account/v1 rather than the gateway path used for Account/me.
      val route = "api/account/v1/me/avatar"
      urlBuilder.takeFrom(ktorfit.baseUrl + route)
    }

    private fun HttpRequestBuilder.buildDeleteAvatarRequest(api: AccountApiImpl) {
      method = HttpMethod.parse("DELETE")
      url { api.setDeleteAvatarUrl(this) }
    }

    private fun AccountApiImpl.setSettingsUrl(urlBuilder: URLBuilder): Unit {
      val route = "api/account/v1/settings"
      urlBuilder.takeFrom(ktorfit.baseUrl + route)
    }

    private fun HttpRequestBuilder.buildUpdateSettingsRequest(body: SettingsRequest?, api: AccountApiImpl) {
      method = HttpMethod.parse("PATCH")
      url { api.setSettingsUrl(this) }
      // A null body is handled the same way as in buildPatchAccountRequest.
      if (body == null) {
        this.body = EmptyContent
        this.bodyType = TypeInfo(SettingsRequest::class,
            try { typeOf<SettingsRequest>() } catch (e: Throwable) { null })
      }
 else {
        this.body = body
        this.bodyType = TypeInfo(SettingsRequest::class,
            try { typeOf<SettingsRequest>() } catch (e: Throwable) { null })
      }
    }
  }
}
