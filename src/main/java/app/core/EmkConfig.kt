/*
 * Groups three configuration sources and derives the emk address from the stand's base URL.
 */
package app.core

class EmkConfig(
        val authInfoRepository: AuthInfoRepository,
        val standConfig: StandConfig,
        val sdkConfigRepository: SdkConfigRepository
){
    val emkUrl = standConfig.baseUrl+"/emk"
}
