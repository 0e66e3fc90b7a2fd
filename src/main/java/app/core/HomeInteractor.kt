package app.core

/**
 * Work the home screen starts once, when its view model is created.
 */
interface HomeInteractor {
    fun initialize()
}
