package app.core

/**
 * The web screen's component: injects [WebScreenFragment] from the [ComponentDependencies] the
 * application supplies ([DaggerComponentApi] builds it).
 */
internal interface ComponentApi {

    fun inject(webScreenFragment: WebScreenFragment)

    class Builder {
        fun dependencies(dependencies: ComponentDependencies): ComponentApi =
            DaggerComponentApi.builder().setDependencies(dependencies).build()
    }

    companion object {
        /** A new builder on every read. */
        val builder: Builder get() = Builder()
    }
}
