/*
 * Implements TokenLookup by sending one GET request per lookup method through a RequestExecutor
 * built from the shared ClientConfig. Each call appends a path-encoded id or name to the base URL.
 * It passes type information so the executor can decode the body, then asserts that the result is
 * non-null.
 */
package app.core

import io.ktor.http.HttpMethod
import io.ktor.http.encodeURLPathPart
import io.ktor.http.takeFrom
import kotlin.reflect.typeOf

internal class FreeAppointmentApi(private val config: ClientConfig) : TokenLookup {
    override suspend fun lookupById(id: String): FreeAppointmentEventResponse {
        return requestExecutor.execute(operation = {
            method = HttpMethod.parse("GET")
            url {
                // The id is path-encoded so that characters such as spaces are escaped. The path
                // is joined straight onto baseUrl, so baseUrl needs a trailing slash.
                takeFrom(config.baseUrl + "api/mobileapigateway/v1/freeAppointment/by-outerId/${id.encodeURLPathPart()}")
            }
        }, typeData = TypeData.create(typeInfo = TypeInfo(FreeAppointmentEventResponse::class, try {
            typeOf<FreeAppointmentEventResponse>()
        } catch (e: Throwable) {
            // If reflecting the full Kotlin type fails, only the class is passed and the type part
            // is left null.
            null
        })))!!
    }

    /**
     * Property initializers run in the constructor, so this is set before either lookup method can
     * be called, even though it is declared after the first one.
     */
    private val requestExecutor = RequestExecutor(config)

    override suspend fun lookupByName(name: String): AssistingDataResponse {
        return requestExecutor.execute(operation = {
            method = HttpMethod.parse("GET")
            url {
                takeFrom(config.baseUrl + "api/MobileApiGateway/v1/Eventcard/${name.encodeURLPathPart()}")
            }
        }, typeData = TypeData.create(typeInfo = TypeInfo(AssistingDataResponse::class, try {
            typeOf<AssistingDataResponse>()
        } catch (e: Throwable) {
            null
        })))!!
    }
}
