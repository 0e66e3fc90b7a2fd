/*
 * Builds fragment view-binding properties from a binder function.
 */
package app.core

fun <F : Any, T : Any> viewBinding(viewBinder: (F) -> T): ViewBindingProperty<F, T> =
    FragmentBindingProperty(viewBinder)
