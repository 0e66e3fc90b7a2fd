package app.core

/** A user property: [value] is stored under [name] on the user's analytics profile. */
interface UserPropertyEvent {
    val name: String
    val value: String?
}
