/*
 * Clears both protected preference stores in order, the hardware one first, then the software one;
 * if the first clear throws, the second never runs.
 */
package app.core

/**
 * Очищает хранилища:
 * - [ProtectedPreferences]
 * - [SoftwareProtectedPreferencesProvider]
 */
class ProtectedPreferencesClearer(
    private val hardwareProtectedPreferencesProvider: ProtectedPreferences,
    private val softwareProtectedPreferencesProvider: SoftwareProtectedPreferencesProvider
) : StorageClearer {

    override suspend fun clear() {
        hardwareProtectedPreferencesProvider.clear()
        softwareProtectedPreferencesProvider.clear()
    }
}
