package app.core

import app.core.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse

class RequestExecutor(
    private val ktorfit: ClientConfig
    ) {
        private val client = ktorfit.client

        suspend fun execute(
            typeData: TypeData,
            builderAction: (HttpRequestBuilder) -> Unit
        ): Any? {
            // The raw call type is handed back unexecuted.
            return if (typeData.typeInfo.type == SuspendHttpCall::class) {
                val requestBuilder = HttpRequestBuilder().apply(builderAction)
                SuspendHttpCall(builder = requestBuilder, client = client)
            } else {
                // Every other return type needs a converter; without one this fails before any
                // request is made.
                val adapter = ktorfit.responseConverter<SuspendHttpCall, HttpResponse>(
                    null,
                    typeData = typeData
                ) ?: error("No SuspendResponseConverter found to convert ${typeData.typeInfo}")
                // Any throwable from the request becomes an Error result for the adapter to map.
                val result = try {
                    val response =
                        SuspendHttpCall(builder = HttpRequestBuilder().apply(builderAction), client = client).execute()
                    FetchResult.Success(response)
                } catch (throwable: Throwable) {
                    FetchResult.Error(throwable)
                }
                adapter.adapt<Any>(result)
            }
        }

        /**
         * [execute] for a service function that returns [T], with the request set up on the
         * builder as receiver (the form Ktorfit's generated services call it in).
         */
        @Suppress("UNCHECKED_CAST")
        @JvmName("executeFor")
        suspend fun <T> execute(typeData: TypeData, requestBuilder: HttpRequestBuilder.() -> Unit): T? =
            execute(typeData) { it.requestBuilder() } as T?
    }

/**
 * [RequestExecutor.execute] with the type data named `responseTypeData` (the form some services
 * call it in); named so, only this extension applies.
 */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
suspend fun <T> RequestExecutor.execute(responseTypeData: TypeData, requestBuilder: HttpRequestBuilder.() -> Unit): T? =
    execute<T>(typeData = responseTypeData, requestBuilder = requestBuilder)

/**
 * [RequestExecutor.execute] with the type data named `type` and the builder handed to the block as
 * its argument (the form the documents service calls it in).
 */
@Suppress("UNCHECKED_CAST")
@JvmName("executeWithBuilder")
suspend fun <T> RequestExecutor.execute(type: TypeData, builderAction: (HttpRequestBuilder) -> Any?): T? =
    execute(typeData = type, builderAction = { builderAction(it) }) as T?

/**
 * [RequestExecutor.execute] with the request set up first, as `operation`, and the type data after
 * it (the form the free appointment service calls it in).
 */
suspend fun <T> RequestExecutor.execute(operation: HttpRequestBuilder.() -> Unit, typeData: TypeData): T? =
    execute<T>(typeData = typeData, requestBuilder = operation)
