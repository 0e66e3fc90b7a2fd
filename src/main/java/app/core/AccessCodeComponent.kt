package app.core

/**
 * The access-code screen's params, under the names its view model and fragment read them: the PIN
 * setup's two destinations, which the "your data" step after the code passes on.
 */
typealias AccessCodeComponent = PinInitParams

typealias HelpParams = PinInitParams

/** The access-code screen's view model as the screen sees it: the submitting flag as its state. */
typealias HelpScreenModel = BaseFlowPresenter2<Boolean>
