package app.core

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
     * Service call and mapping run on the IO dispatcher (iU.b()); each item is mapped one to one,
     * so an empty list stays empty.
     */
    override suspend fun getSession(): List<FavoriteDoctorModel> = CoroutineLauncher.withContext(iU.b()) {
        favoriteDoctorsService.getGroupings()
            .map { favoriteSpecialityDoctorsKmpModelMapper.map(it) }
    }

    override suspend fun fetchToken(token: String) {
        CoroutineLauncher.withContext(iU.b()) {
            favoriteDoctorsService.removeFavorite(token)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        this.isReady = enabled
    }

    /** Adds the doctor to the favourites in [specialityId]: the new favourite's id. */
    override suspend fun submitRequest(doctorId: String, specialityId: String): String {
        return CoroutineLauncher.withContext(iU.b()) {
            favoriteDoctorsService.addFavorite(
                AddFavoriteDoctorRequest(
                    doctorId = doctorId,
                    specialityId = specialityId
                )
            ).favoriteId
        }
    }

}
