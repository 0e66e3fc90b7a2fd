/*
 * Registers one lazily built singleton per service interface in a Koin module, each produced by a
 * factory method on the ClientConfig resolved from the same container. ClientConfig has to be
 * declared in a module loaded into the same Koin application, or the first request for any of
 * these services fails to resolve.
 */
package app.core

import org.koin.dsl.module

/**
 * Each single block runs on first request only, so the declaration order does not constrain
 * creation order.
 */
val servicesModule = module {
    // The config is looked up again inside each block, so every service is built from whichever
    // ClientConfig instance Koin holds.
    single<CoroutineAdapter> { get<ClientConfig>().createUploadService() }
    single<SearchService> { get<ClientConfig>().createSearchServiceClient() }
    single<DataSource2> { get<ClientConfig>().createPromotionsService() }
    single<AssistingService> { get<ClientConfig>().createShopClient() }
    single<ConsultationsService> { get<ClientConfig>().createFavoriteClient() }
    single<DoctorApi> { get<ClientConfig>().createSettingsService() }
    single<DocumentService> { get<ClientConfig>().createMediaService() }
    single<InvoiceService> { get<ClientConfig>().createInvoiceClient() }
    single<AccountApi> { get<ClientConfig>().createRatingService() }
    single<LocationService> { get<ClientConfig>().createLocationClient() }
    single<ChatService> { get<ClientConfig>().createChatClient() }
    single<SuspendDataSource> { get<ClientConfig>().createCouponService() }
    single<OrderApi> { get<ClientConfig>().createReportService() }
    single<DeliveryService> { get<ClientConfig>().createDeliveryAgentClient() }
    single<AccountService> { get<ClientConfig>().createAccountClient() }
    single<CartService> { get<ClientConfig>().createCartClient() }
    single<OrderService> { get<ClientConfig>().createOrderClient() }
    single<TokenLookup> { get<ClientConfig>().createProductsClient() }
    single<CategoryService> { get<ClientConfig>().createCategoryClient() }
    single<NotificationService> { get<ClientConfig>().createNotificationClient() }
    single<SuspendDataSource2> { get<ClientConfig>().createReviewClient() }
    single<SuspendAction2> { get<ClientConfig>().createAddressClient() }
    single<BannerService> { get<ClientConfig>().createBannerClient() }
    single<RetailService> { get<ClientConfig>().createShopCartClient() }
    // Like the others, this is cached after first use and is not rebuilt on later injections.
    single<SuspendStringHandler> { get<ClientConfig>().createCheckoutClient() }
}
