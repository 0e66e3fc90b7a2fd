package app.core

/**
 * The user's favourite doctors: add, remove and the groupings; [FavoriteApi] makes the calls.
 */
interface AccountService {
    suspend fun addFavorite(body: DoctorRequest?): FavoriteDoctorResponse

    suspend fun removeFavorite(favoriteId: String?)

    suspend fun getGroupings(): List<FavoriteDoctorDto>
}

/** The favourite doctors service under the name [FavoriteApi] implements it by. */
typealias FavoriteDoctorsService = AccountService
