package app.core

/*
 * The services of the network module, each created on a Ktorfit ([ClientConfig]) the way Ktorfit's
 * code generator writes its `create` extensions: a new implementation on this client per call.
 * The names are the ones the network module creates them by.
 */

fun ClientConfig.createPromotionsService(): DataSource2 = AuthServiceImpl(this)

fun ClientConfig.createShopClient(): AssistingService = AssistingApi(this)

fun ClientConfig.createFavoriteClient(): ConsultationsService = ConsultationsApi(this)

fun ClientConfig.createSettingsService(): DoctorApi = DoctorService(this)

fun ClientConfig.createMediaService(): DocumentService = toFlowAdapter()

internal fun ClientConfig.createInvoiceClient(): InvoiceService = ResourcesService(this)

fun ClientConfig.createRatingService(): AccountApi = AccountApiImpl(this)

fun ClientConfig.createLocationClient(): LocationService = SubscriptionApiClient(this)

fun ClientConfig.createChatClient(): ChatService = DoctorCallApi(this)

fun ClientConfig.createDeliveryAgentClient(): DeliveryService = adapt()

fun ClientConfig.createAccountClient(): AccountService = FavoriteApi(this)

fun ClientConfig.createCategoryClient(): CategoryService = HealthIndexApi(this)

fun ClientConfig.createNotificationClient(): NotificationService = NotificationApi(this)

fun ClientConfig.createBannerClient(): BannerService = MeditopiaApi(this)
