package app.core

/** What the trial stub's buttons ask for: a new account or a sign-in. */
enum class SignType { SignUp, SignIn }
