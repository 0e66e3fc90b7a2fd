package app.core

interface AppGraph {
    fun inject(bottomNavigatorActivity: InjectTarget)

    companion object {
        // Runs the builder on every call; nothing is cached here.
        fun build(ambulanceDependencies: AppComponent): AppGraph {
            return AppComponentFactory.builder()
                .initialize(ambulanceDependencies)
                .build()
        }
    }
}
