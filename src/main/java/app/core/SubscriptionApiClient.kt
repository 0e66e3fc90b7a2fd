/*
 * Implements the LocationService subscription calls on top of a RequestExecutor built from the
 * shared ClientConfig. Each method first builds TypeData naming the expected response class, then
 * runs a request block that sets the HTTP method and joins a fixed path onto ktorfit.baseUrl. Any
 * typeOf failure is caught and becomes null, which leaves only the KClass in the TypeInfo. Every
 * result is forced with !!, so a null from the executor surfaces as a NullPointerException, not a
 * return value.
 */
package app.core

import io.ktor.client.request.parameter
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import io.ktor.utils.io.InternalAPI
import kotlin.reflect.typeOf

 class SubscriptionApiClient(private val ktorfit: ClientConfig) : LocationService {
     /**
      * One executor is created per client and is shared by all four calls.
      */
     private val executor = RequestExecutor(ktorfit)
     override suspend fun getTrialState(): TrialStatusResponse {
         return executor.execute<TrialStatusResponse>(
            TypeData.create(
                typeInfo = TypeInfo(
                    TrialStatusResponse::class,
                    try { typeOf<TrialStatusResponse>() } catch (e: Throwable) { null }
                )
            )
         ) {
            method = HttpMethod.parse("GET")
            url {
                // The URL comes from plain string concatenation, so baseUrl needs a trailing
                // slash. For example, "base/" gives "base/api/subscriptions/v1/trial/state", while
                // "base" would fuse the two segments.
                takeFrom(ktorfit.baseUrl + "api/subscriptions/v1/trial/state")
            }
         }!!
     }
     override suspend fun getSubscriptions(): SubscriptionsResponse {
         return executor.execute<SubscriptionsResponse>(
            TypeData.create(
                typeInfo = TypeInfo(
                    SubscriptionsResponse::class,
                    try { typeOf<SubscriptionsResponse>() } catch (e: Throwable) { null }
                )
            )
         ) {
            method = HttpMethod.parse("GET")
            url {
                takeFrom(ktorfit.baseUrl + "api/subscriptions/v2/subscriptions")
            }
         }!!
     }
     override suspend fun getSpecialitySubscription(
         subscriptionId: String?,
         doctorSpecialityId: String?
     ): SpecialitySubscriptionResponse {
         return executor.execute<SpecialitySubscriptionResponse>(
            TypeData.create(
                typeInfo = TypeInfo(
                    SpecialitySubscriptionResponse::class,
                    try { typeOf<SpecialitySubscriptionResponse>() } catch (e: Throwable) { null }
                )
            )
         ) {
            // This GET carries its filters as query parameters and has no request body.
            method = HttpMethod.parse("GET")
            url {
                takeFrom(ktorfit.baseUrl + "api/subscriptions/v1/specialitySet/subscription")
                // Query parameters are added to the enclosing request builder
                if (subscriptionId != null) {
                    this@execute.parameter("subscriptionId", subscriptionId)
                }
                if (doctorSpecialityId != null) {
                    this@execute.parameter("doctorSpecialityId", doctorSpecialityId)
                }
            }
         }!!
     }
     @OptIn(InternalAPI::class)
     override suspend fun postSubscriptionFromCode(request: SubscriptionCodeRequest?) {
         // The response type is Unit, so callers get nothing back beyond a failure thrown by the
         // executor or by !!.
         return executor.execute<Unit>(
            TypeData.create(
                typeInfo = TypeInfo(
                    Unit::class,
                    try { typeOf<Unit>() } catch (e: Throwable) { null }
                )
            )
         ) {
            method = HttpMethod.parse("POST")
            url {
                takeFrom(ktorfit.baseUrl + "api/subscriptions/v2/businessSubscriptions/subscriptionfromcode")
            }
            // A null request still sends a POST, with EmptyContent as the body. Both branches
            // declare SubscriptionCodeRequest as the body type, so only the body itself changes.
            if (request == null) {
                body = EmptyContent
                bodyType = TypeInfo(
                    SubscriptionCodeRequest::class,
                    try { typeOf<SubscriptionCodeRequest>() } catch (e: Throwable) { null }
                )
            } else {
                body = request
                bodyType = TypeInfo(
                    SubscriptionCodeRequest::class,
                    try { typeOf<SubscriptionCodeRequest>() } catch (e: Throwable) { null }
                )
            }
         }!!
     }
 }
