package app.core

import dagger.Component

@Component(dependencies = [PinDependencies::class])
interface PinComponent {

    /**
     * Builds a component whose bindings come only from the given PinDependencies.
     */
    companion object {
        fun create(pinDependencies: PinDependencies): PinComponent =
            DaggerPinComponent.builder().pinDependencies(pinDependencies).build()
    }

    public fun injectPinFragment(target: ConfirmPinFragment)

    public fun injectPinViewModel(target: EnterPinFragment)

    public fun injectPinActivity(target: ChangePinFragment)

    public fun injectPinDialog(target: SetPinFragment)

    public fun injectPinScreen(target: PinScreen)
}
