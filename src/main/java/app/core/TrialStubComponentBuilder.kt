package app.core

/**
 * The trial stub's component, generated-style: it gives the fragment its view model's factory over
 * the TrialStubDependencies (the screen item itself takes nothing).
 */
class TrialStubComponentBuilder private constructor(private val d: TrialStubDependencies) : TrialStubComponent {

    override fun inject(screen: TrialStubScreen) = Unit

    override fun injectSecond(fragment: TrialStubFragment) = ValueBinder.assignValue(fragment, TrialStubViewModel.Value(d))

    class Builder {
        private var trialStubDependencies: TrialStubDependencies? = null

        fun trialStubDependencies(dependencies: TrialStubDependencies) = apply { trialStubDependencies = dependencies }

        fun build(): TrialStubComponent = TrialStubComponentBuilder(checkNotNull(trialStubDependencies))
    }

    companion object {
        fun builder() = Builder()
    }
}
