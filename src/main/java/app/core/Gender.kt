package app.core

/** The user's gender in the profile; [None] when the account doesn't say. */
enum class Gender { Male, Female, None }
