package app.core

internal class FavoriteDoctorsRepository(
    private val favoriteDoctorsService: AccountService,
    private val favoriteSpecialityDoctorsKmpModelMapper: FavoriteDoctorMapper,
) : AssetSessionHandler {

    /**
     * Starts false and changes only through setEnabled.
     */
    private var isReady = false

    override val isEnabled: Boolean
        get() = isReady

    /**
     * Service call and mapping run on the Dispatchers.b() context; each item is mapped one to one,
     * so an empty list stays empty.
     */
    override suspend fun getSession(): List<FavoriteDoctorModel> = CoroutineLauncher.g(Dispatchers.b()) {
        favoriteDoctorsService.getFavoriteDoctors()
            .map { favoriteSpecialityDoctorsKmpModelMapper.map(it) }
    }

    override suspend fun fetchToken(token: String) {
        CoroutineLauncher.g(Dispatchers.b()) {
            favoriteDoctorsService.saveToken(token)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        this.isReady = enabled
    }

    override suspend fun submitRequest(doctorId: String, specialityId: String): Result<Unit> {
        // The request's outcome is returned as given by getData, not rethrown.
        return CoroutineLauncher.g(Dispatchers.b()) {
            favoriteDoctorsService.addFavoriteDoctor(
                AddFavoriteDoctorRequest(
                    doctorId = doctorId,
                    specialityId = specialityId
                )
            ).getData()
        }
    }

}
