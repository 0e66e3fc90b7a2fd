/*
 * Supplies the PIN-related screens, each as a ButtonItem keyed by a fixed name. Each item's lambda
 * builds a new fragment, so no fragment is created until the lambda runs.
 */
package app.core

class PinScreenFactory : PinStarter {

    override fun setPinScreen(initParams: PinInitParams) = ButtonItem("setPinScreen") {
        SetPinFragment.newInstance(initParams)
    }

    override fun changePinScreen() = ButtonItem("changePinScreen") {
        ChangePinFragment.createFragment()
    }

    override fun setFingerprintScreen(initParams: ButtonModels) = ButtonItem("setFingerprintScreen") {
        PinScreen.newInstance(initParams)
    }

    override fun enterPinScreen() = ButtonItem("enterPinScreen") {
        EnterPinFragment()
    }

    override fun confirmPinScreen() = ButtonItem("confirmPinScreen") {
        ConfirmPinFragment.newInstance()
    }
}
