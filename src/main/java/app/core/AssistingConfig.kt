package app.core

/**
 * Клиент-сайд сервиса ассистента.
 *
 * Запросы идут на `<base>/assisting`, где base берётся из [StandConfig].
 */
class AssistingConfig(
    private val authInfoRepository: AuthInfoRepository,
    private val standConfig: StandConfig,
    private val sdkConfigRepository: SdkConfigRepository
) {
    /**
     * Built once in the constructor, so later changes to baseUrl() do not reach it.
     */
    val assistingUrl: String = "${standConfig.baseUrl()}/assisting"

}
