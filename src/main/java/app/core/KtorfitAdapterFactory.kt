/*
 * Gives every endpoint a call adapter that decodes a successful response into the endpoint's
 * declared type. On a failed fetch, a nullable return type gets null and any other type rethrows
 * the fetch's throwable.
 */
package app.core

import io.ktor.client.call.body

class KtorfitAdapterFactory : AdapterFactory {
    override fun createAdapter(typeData: TypeData, ktorfit: ClientConfig): CallAdapter {
        return ResponseAdapter(typeData)
    }

    class ResponseAdapter(
        private val typeData: TypeData
    ) : CallAdapter {
        override suspend fun <P> adapt(fetchResult: FetchResult): P? = when (val result: FetchResult = fetchResult) {
            is FetchResult.Success -> result.response.body(typeData.typeInfo)
            is FetchResult.Error -> if (typeData.isNullable) null else throw result.throwable
        }
    }
}
