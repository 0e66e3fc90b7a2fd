/*
 * Implements FlowAdapter2 by turning each suspend call into one HTTP request run through a
 * RequestExecutor built from the ClientConfig. Each public method passes the expected response
 * type and a lambda to the executor. That lambda calls a private companion function, which sets
 * the HTTP method and the URL, and a body or headers where needed. Each URL comes from a
 * URLBuilder extension that joins baseUrl to a fixed path by plain string concatenation, so
 * baseUrl needs its trailing slash. The executor's result is forced non-null with !!, so a null
 * result throws NullPointerException.
 */
package app.core

import io.ktor.client.request.setBody
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.encodeURLPathPart
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

internal class FlowAdapterImpl(
    private val ktorfit: ClientConfig
) : FlowAdapter2 {
    /**
     * One executor, built from the same config as the URLs, serves all five endpoint methods.
     */
    private val executor = RequestExecutor(ktorfit)
    companion object  {
        // Sets up a POST to the document endpoint; the type info is AddDocumentRequest in both
        // branches.
        private fun configureCreateDocument(
            request: AddDocumentRequest?,
            api: FlowAdapterImpl,
            builder: HttpRequestBuilder
        ) {
            builder.method = HttpMethod.parse("POST")
            builder.url {
                buildDocumentUrl(api, it)
            }
            // A null request is sent as EmptyContent instead of a serialized AddDocumentRequest.
            if (request == null) {
                builder.setBody(EmptyContent)
                builder.typeInfo = typeInfo<AddDocumentRequest>()
            } else {
                builder.setBody(request)
                builder.typeInfo = typeInfo<AddDocumentRequest>()
            }

        }

        // takeFrom replaces whatever URL the builder held with baseUrl plus the fixed path, so
        // nothing set earlier on the URL survives.
        private fun URLBuilder.buildDocumentUrl(
            api: FlowAdapterImpl,
            it: URLBuilder
        ) {
            takeFrom(api.ktorfit.baseUrl + "api/metadocument/v4/document")
        }

        // Sets up a DELETE whose last path segment is the document id.
        private fun configureDeleteDocument(
            api: FlowAdapterImpl,
            documentId: String,
            builder: HttpRequestBuilder
        ) {
            builder.method = HttpMethod.parse("DELETE")
            builder.url {
                buildDeleteDocumentUrl(api, documentId, it)
            }
        }

        // For example, an id "a b" ends the path as "a%20b".
        private fun URLBuilder.buildDeleteDocumentUrl(
            api: FlowAdapterImpl,
            documentId: String,
            it: URLBuilder
        ) {
            // documentId passes through encodeURLPathPart before it becomes the last path
            // segment.
            takeFrom(
                api.ktorfit.baseUrl + "api/metadocument/v4/document/" +
                    documentId.toString().encodeURLPathPart()
            )
        }

        // This endpoint uses a different path root from the metadocument endpoints.
        private fun configureGetLegalDocuments(
            api: FlowAdapterImpl,
            builder: HttpRequestBuilder
        ) {
            builder.method = HttpMethod.parse("GET")
            builder.url { buildLegalDocumentsUrl(api, it) }
        }

        private fun URLBuilder.buildLegalDocumentsUrl(
            api: FlowAdapterImpl,
            it: URLBuilder
        ) {
            takeFrom(api.ktorfit.baseUrl + "api/MobileApiGateway/v1/Documents/Legal")
        }

        // Sets up a GET whose filters travel as request headers, not query parameters.
        private fun configureGetDocuments(
            api: FlowAdapterImpl,
            order: List<String>?,
            tags: List<String>?,
            count: Int?,
            skip: Int,
            builder: HttpRequestBuilder
        ) {
            builder.method = HttpMethod.parse("GET")
            builder.url {
                buildDocumentsUrl(api, order, tags, count, skip, builder, it)
            }
        }

        private fun URLBuilder.buildDocumentsUrl(
            api: FlowAdapterImpl,
            order: List<String>?,
            tags: List<String>?,
            count: Int?,
            skip: Int,
            builder: HttpRequestBuilder,
            it: URLBuilder
        ) {
            // The URL is taken first; the headers below go on the outer builder, not on this
            // URLBuilder.
            takeFrom(api.ktorfit.baseUrl + "api/metadocument/v4/document")
            // A null list adds no Order header; otherwise each non-null entry is passed to
            // setHeader under the same name, in list order.
            order?.filterNotNull()?.forEach {
                builder.setHeader("Order", it.toString())
            }
            tags?.filterNotNull()?.forEach {
                builder.setHeader("Tags", it.toString())
            }
            // Count is sent only when it is non-null.
            count?.let {
                builder.setHeader("Count", it.toString())
            }
            // Skip is a non-null Int, so it is sent on every call; skip 0 sends "0".
            builder.setHeader("Skip", skip.toString())
        }

        // Sets up a GET for the tags endpoint, with no body or headers.
        private fun configureGetTags(
            api: FlowAdapterImpl,
            builder: HttpRequestBuilder
        ) {
            builder.method = HttpMethod.parse("GET")
            builder.url { buildTagsUrl(api, it) }
        }

        private fun URLBuilder.buildTagsUrl(
            api: FlowAdapterImpl,
            it: URLBuilder
        ) {
            takeFrom(api.ktorfit.baseUrl + "api/metadocument/v4/Tag/by-client")
        }
    }

    /**
     * Inside the lambda, this is the FlowAdapterImpl, so the companion functions can read its
     * ktorfit.baseUrl.
     */
    override suspend fun deleteDocument(
        documentId: String
    ) = executor.execute<Unit>(
        type = TypeData.create(typeInfo = typeInfo<Unit>())
    ) { configureDeleteDocument(this, documentId, it) }!!

    /**
     * Decodes the response as a List<TagResponse>.
     */
    override suspend fun getTags(): List<TagResponse> = executor.execute(
        type = TypeData.create(typeInfo = typeInfo<List<TagResponse>>())
    ) { configureGetTags(this, it) }!!

    /**
     * Decodes the response as a List<LegalDocumentResponse>.
     */
    override suspend fun getLegalDocuments(): List<LegalDocumentResponse> = executor.execute(
        type = TypeData.create(typeInfo = typeInfo<List<LegalDocumentResponse>>())
    ) { configureGetLegalDocuments(this, it) }!!

    /**
     * A null request still produces a POST, sent with an empty body.
     */
    override suspend fun createDocument(
        request: AddDocumentRequest?
    ): DocumentResponse = executor.execute(
        type = TypeData.create(typeInfo = typeInfo<DocumentResponse>())
    ) { configureCreateDocument(request, this, it) }!!

    /**
     * The four filters are forwarded unchanged to configureGetDocuments.
     */
    override suspend fun getDocuments(
        order: List<String>?,
        tags: List<String>?,
        count: Int?,
        skip: Int
    ): DocumentsResponse = executor.execute(
        type = TypeData.create(typeInfo = typeInfo<DocumentsResponse>())
    ) { configureGetDocuments(this, order, tags, count, skip, it) }!!
}
