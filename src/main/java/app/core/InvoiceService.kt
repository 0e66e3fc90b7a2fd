package app.core

/**
 * The app's resources (GET api/MobileApiGateway/v1/resources); [ResourcesService] makes the call.
 */
internal interface InvoiceService {
    suspend fun fetchResources(): ResourcesResponse
}
