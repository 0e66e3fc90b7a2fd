package app.core

/** The SDK's look, as [SdkLauncher.initialize] was given it ([ConfigHolder] keeps it). */
interface ConnectivityMonitorSettings {
    var config: SdkLauncher.SdkConfig

    fun applyConfig(config: SdkLauncher.SdkConfig) {
        this.config = config
    }
}

/** [ConnectivityMonitorSettings] as [SdkLauncher] applies it. */
typealias ConnectivityMonitorSl = ConnectivityMonitorSettings

/** [ConnectivityMonitorSettings] as the scenario loaders read it. */
typealias SdkConfigRepository = ConnectivityMonitorSettings
