package app.core

/**
 * The access-code entry: it goes on to [successAction] with the code, or to [closeAction] when the
 * user leaves; [source] is where it was opened from ([ActivationSource]).
 */
@Suppress("UNUSED_PARAMETER")
fun CodeActivationInitParams(successAction: ButtonModels, closeAction: ButtonModels, source: String) =
    PinInitParams(defaultAction = successAction, onCompleted = closeAction)
