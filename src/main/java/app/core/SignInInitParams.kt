package app.core

/** The phone sign-in that goes to [successAction] once signed in and to [closeAction] when left. */
fun SignInInitParams(successAction: ButtonModels, closeAction: ButtonModels) =
    AuthNumberInitParams(okButton = successAction, cancelButton = closeAction)
