package app.core

/**
 * The web screen's component: injects [WebScreenFragment] from the [ComponentDependencies] the
 * application supplies ([AppComponent5] builds it).
 */
internal interface ComponentApi {

    fun inject(webScreenFragment: WebScreenFragment)

    class Builder {
        fun dependencies(dependencies: ComponentDependencies): ComponentApi =
            AppComponent5.builder().setDependencies(dependencies).build()
    }

    companion object {
        /** A new builder on every read. */
        val builder: Builder get() = Builder()
    }
}
