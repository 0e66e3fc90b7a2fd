package app.core

/** What the medical card hub's view model factory ([RepositoryFactory]) builds each view model from. */
fun interface EmcHubViewModelCreator {
    fun create(args: EmcInitParams): EmcHubViewModel
}
