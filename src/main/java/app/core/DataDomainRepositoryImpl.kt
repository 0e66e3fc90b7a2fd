package app.core

/** The main screen's banner, read from the subscriptions service. */
class DataDomainRepositoryImpl(private val subscriptions: Subscriptions) : DataDomainRepository {
    override suspend fun getBanner(): Banner? = subscriptions.getBannerOnMainScreen()?.let { banner ->
        Banner(
            type = BannerType.entries.firstOrNull { it.name == banner.type } ?: BannerType.UNKNOWN,
            imageId = banner.imageId,
            link = banner.link,
        )
    }
}
