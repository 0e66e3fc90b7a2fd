package app.core

/**
 * A place the router can open. [screenKey] names it on the back stack, so backTo finds it again;
 * by default it is the class name, so every instance of one screen class shares a key.
 */
interface Screen {
    val screenKey: String get() = this::class.java.name
}
