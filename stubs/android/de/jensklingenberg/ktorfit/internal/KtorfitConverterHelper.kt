// Replaces Ktorfit's KtorfitConverterHelper (de.jensklingenberg.ktorfit:ktorfit-lib), which no
// registry serves here: runs a generated service's request on the Ktor client of its Ktorfit.
package de.jensklingenberg.ktorfit.internal

import de.jensklingenberg.ktorfit.Ktorfit
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.request

/** The type description of a service function's return type. */
typealias TypeData = app.core.TypeData

class KtorfitConverterHelper(private val ktorfit: Ktorfit) {

    /**
     * Sends the request that [requestBuilder] describes and reads the body as [typeData] says.
     * A failed call throws: the client's own response validation decides what it throws.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <ReturnType, RequestType : Any?> suspendRequest(
        typeData: TypeData,
        requestBuilder: HttpRequestBuilder.() -> Unit,
    ): ReturnType? {
        val response = ktorfit.client.request { requestBuilder() }
        return response.body(typeData.typeInfo) as ReturnType?
    }
}
