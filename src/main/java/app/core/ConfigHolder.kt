/*
 * Holds a mutable SDK config, starting from the default SdkConfig.
 */
package app.core

internal class ConfigHolder : ConnectivityMonitorSettings {
    override var config = SdkLauncher.SdkConfig()
}
