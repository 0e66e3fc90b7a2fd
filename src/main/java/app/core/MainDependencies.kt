package app.core

/** What the main tab's view model factory ([MainViewModelFactory]) builds each view model from. */
fun interface MainDependencies {
    fun createViewModel(): MainViewModel
}
