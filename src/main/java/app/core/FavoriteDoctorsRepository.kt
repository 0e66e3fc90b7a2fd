package app.core

import kotlinx.coroutines.Dispatchers

class FavoriteDoctorsRepository(
    private val favoriteDoctorsService: AccountService,
    private val favoriteSpecialityDoctorsKmpModelMapper: FavoriteDoctorMapper,
) : AssetSessionHandler {

    /**
     * Starts false and changes only through setEnabled.
     */
    private var isReady = false

    override fun isReady(): Boolean = isReady

    /**
     * Service call and mapping run on Dispatchers.IO; each item is mapped one to one,
     * so an empty list stays empty.
     */
    override suspend fun getSession(): List<FavoriteDoctorModel> = CoroutineLauncher.withContext(Dispatchers.IO) {
        favoriteDoctorsService.getGroupings()
            .map { favoriteSpecialityDoctorsKmpModelMapper.map(it) }
    }

    override suspend fun fetchToken(token: String) {
        CoroutineLauncher.withContext(Dispatchers.IO) {
            favoriteDoctorsService.removeFavorite(token)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        this.isReady = enabled
    }

    /** Adds the doctor to the favourites in [specialityId]: the new favourite's id. */
    override suspend fun submitRequest(doctorId: String, specialityId: String): String {
        return CoroutineLauncher.withContext(Dispatchers.IO) {
            favoriteDoctorsService.addFavorite(
                AddFavoriteDoctorRequest(
                    doctorId = doctorId,
                    specialityId = specialityId
                )
            ).favoriteId
        }
    }

}
