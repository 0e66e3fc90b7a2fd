/*
 * Declares the injection points for the trial stub screen and fragment, and builds the component
 * from TrialStubDependencies through TrialStubComponentBuilder.
 */
package app.core

interface TrialStubComponent {
    fun inject(screen: TrialStubScreen)
    fun injectSecond(fragment: TrialStubFragment)
    companion object Factory {
        fun createComponent(trialStubDependencies: TrialStubDependencies): TrialStubComponent {
            return TrialStubComponentBuilder
                .builder()
                .trialStubDependencies(trialStubDependencies)
                .build()
        }
    }
}
