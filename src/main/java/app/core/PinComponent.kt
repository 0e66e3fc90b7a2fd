/*
 * Declares a Dagger component built from PinDependencies that injects members into the pin
 * fragments and PinScreen. create builds it through the generated builder, and createComponent
 * only delegates to create.
 */
package app.core

import dagger.Component

@Component(dependencies = [PinDependencies::class])
interface PinComponent {

    companion object {
        fun create(pinDependencies: PinDependencies): PinComponent =
            DaggerPinComponent.builder().pinDependencies(pinDependencies).build()

        fun createComponent(pinDependencies: PinDependencies): PinComponent = create(pinDependencies)
    }

    public fun injectPinFragment(target: SetPinFragment)

    public fun injectPinViewModel(target: EnterPinFragment)

    public fun injectPinActivity(target: ConfirmPinFragment)

    public fun injectPinDialog(target: ChangePinFragment)

    public fun injectPinScreen(target: PinScreen)
}
