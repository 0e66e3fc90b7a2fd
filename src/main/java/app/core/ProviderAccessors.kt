/*
 * Static accessors that read the doctors repository and the asset session handler off a
 * CoreProvider.
 */
package app.core

interface ProviderAccessors {

    companion object {
        fun provideDoctorsKmpRepository(provider: CoreProvider): DoctorsKmpRepository {
            return provider.doctorsKmpRepository
        }

        fun provideAssetSessionHandler(provider: CoreProvider): AssetSessionHandler {
            return provider.assetSessionHandler
        }
    }
}
