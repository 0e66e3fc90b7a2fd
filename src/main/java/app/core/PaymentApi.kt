/*
 * Implements the payment contract by building Ktor requests and running them through a
 * RequestExecutor created from the injected ClientConfig. Each public method first computes the
 * reflected response type, using null when typeOf throws. It then passes a builder lambda that
 * calls a companion configure function to set the HTTP method, set the URL as baseUrl plus a fixed
 * path, and add a body or header. Each result is force-unwrapped, so a null from the executor
 * throws.
 */
package app.core

import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom
import io.ktor.util.reflect.TypeInfo
import kotlin.reflect.KType
import kotlin.reflect.typeOf

class PaymentApi(
    private val ktorfit: ClientConfig,
) : PaymentApiContract {
    /**
     * Built once per instance from the same config and shared by all three calls.
     */
    private val executor = RequestExecutor(ktorfit)

    companion object {
        private fun configureInitRecurrent(
            r: PaymentRequestBody?,
            h: PaymentApi,
            br: HttpRequestBuilder,
        ) {
            br.method = HttpMethod.parse("POST")
            br.url { setInitRecurrentUrl(h, it) }
            val rBody: Any? = r
            // A null request body is sent as EmptyContent rather than being passed to setBody as
            // null.
            if (rBody == null) br.setBody(EmptyContent)
            else br.setBody(rBody)
            // The reflected type is optional; it stays null where reflection is unavailable
            val bodyType: KType? = try {
                typeOf<PaymentRequestBody>()
            } catch (e: Throwable) {
                null
            }
            // When a body is present, it is set a second time with explicit type info for
            // PaymentRequestBody, replacing the untyped body set just above.
            if (rBody != null) br.setBody(rBody, TypeInfo(PaymentRequestBody::class, bodyType))
        }

        private fun URLBuilder.setInitRecurrentUrl(h: PaymentApi, it: URLBuilder) {
            takeFrom(h.ktorfit.baseUrl + "api/orders/v1/orders/recurrent/init")
        }

        private fun configureDeleteCard(
            cardId: String?,
            h: PaymentApi,
            br: HttpRequestBuilder,
        ) {
            br.method = HttpMethod.parse("DELETE")
            br.url { setDeleteCardUrl(h, cardId, br, it) }
        }

        private fun URLBuilder.setDeleteCardUrl(
            h: PaymentApi,
            cardId: String?,
            br: HttpRequestBuilder,
            it: URLBuilder,
        ) {
            takeFrom(h.ktorfit.baseUrl + "api/payment/v1/card")
            val cardIdBody: Any? = cardId
            // The card id travels as a request header rather than in the path or body, and a null
            // id sends the DELETE with no such header.
            if (cardIdBody != null) br.header("cardId", cardIdBody)
        }

        private fun configureGetCards(h: PaymentApi, br: HttpRequestBuilder) {
            br.method = HttpMethod.parse("GET")
            br.url { setGetCardsUrl(h, it) }
        }

        private fun URLBuilder.setGetCardsUrl(h: PaymentApi, it: URLBuilder) {
            takeFrom(h.ktorfit.baseUrl + "api/payment/v1/card")
        }
    }

    override suspend fun initRecurrent(r: PaymentRequestBody?): PaymentRequestResponse {
        val type: KType? = try {
            typeOf<PaymentRequestResponse>()
        } catch (e: Throwable) {
            null
        }
        return executor.execute<PaymentRequestResponse>(
            typeData = TypeData.createTypeData(typeInfo = TypeInfo(PaymentRequestResponse::class, type)),
        ) { configureInitRecurrent(r = r, h = this@PaymentApi, br = this) }!!
    }

    override suspend fun getCards(): List<CardResponse> {
        val type: KType? = try {
            typeOf<List<CardResponse>>()
        } catch (e: Throwable) {
            null
        }
        // TypeInfo names only the raw List class, while the KType, when reflection succeeds, also
        // carries the CardResponse element type.
        return executor.execute<List<CardResponse>>(
            typeData = TypeData.createTypeData(typeInfo = TypeInfo(List::class, type)),
        ) { configureGetCards(h = this@PaymentApi, br = this) }!!
    }

    override suspend fun deleteCard(cardId: String?): Unit {
        val type: KType? = try {
            typeOf<Unit>()
        } catch (e: Throwable) {
            null
        }
        return executor.execute<Unit>(
            typeData = TypeData.createTypeData(typeInfo = TypeInfo(Unit::class, type)),
        ) { configureDeleteCard(cardId = cardId, h = this@PaymentApi, br = this) }!!
    }
}
