package app.core

import androidx.fragment.app.Fragment

/** The doctors' lists opened outside the booking: the user's favourites ([FavoriteDoctorsFragment]). */
enum class DoctorsListType {
    FAVORITES;

    fun newInstance(): Fragment = FavoriteDoctorsFragment()
}
