package app.core

/** What the main tab's view model factory ([ComponentFactory3]) builds each view model from. */
fun interface MainDependencies {
    fun createViewModel(): MainViewModel
}
