package app.core

object FeatureFlags {

    // The platform is queried, but these flags are off on every platform
    @JvmField
    val FEATURE_A: Boolean = currentPlatform().let { false }
    @JvmField
    val FEATURE_B: Boolean = currentPlatform().let { false }
    @JvmField
    val FEATURE_C: Boolean = currentPlatform().let { false }
    @JvmField
    val FEATURE_D: Boolean = currentPlatform().let { false }

    // Platform mode flags
    @JvmField
    val IS_MODE_A: Boolean = currentPlatform() == Platform.Jvm
    /**
     * Both mode flags are false on any platform other than Jvm and Native.
     */
    @JvmField
    val IS_MODE_B: Boolean = currentPlatform() == Platform.Native

    /**
     * Read once, when FeatureFlags is first initialized; later changes are not picked up.
     */
    @JvmField
    val FEATURE_E: Boolean = readFeatureE()
    @JvmField
    val FEATURE_F: Boolean = readFeatureF()

    fun isFeatureA(): Boolean = FEATURE_A
    fun isFeatureE(): Boolean = FEATURE_E
}
