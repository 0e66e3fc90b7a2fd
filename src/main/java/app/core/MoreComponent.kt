package app.core

/**
 * The More tab's component: the More fragment and the sign-in settings fragment get their view
 * model factories from it. Built by [FullComponentBuilderHolder] over [MoreDependencies].
 */
interface MoreComponent : FullComponentApi {

    fun inject(fragment: MoreFragment) = injectMoreFragment(fragment)

    fun inject(fragment: LoginSettingsFragment) = injectLoginSettings(fragment)

    companion object {
        fun createComponent(dependencies: MoreDependencies): MoreComponent {
            val component = FullComponentBuilderHolder.newBuilder().setAppComponent(dependencies).build()
            return object : MoreComponent, FullComponentApi by component {}
        }

        fun create(dependencies: MoreDependencies): MoreComponent = createComponent(dependencies)
    }
}
