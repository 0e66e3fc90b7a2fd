/*
 * Bundles the auth info repository, stand config and SDK config repository together.
 */
package app.core

internal class SdkComponents(
    val authInfoRepository: AuthInfoRepository,
    val standConfig: StandConfig,
    val sdkConfigRepository: SdkConfigRepository
)
