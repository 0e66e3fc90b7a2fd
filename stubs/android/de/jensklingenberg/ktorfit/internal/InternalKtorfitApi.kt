// Replaces Ktorfit's InternalKtorfitApi marker (de.jensklingenberg.ktorfit:ktorfit-lib), which no
// registry serves here.
package de.jensklingenberg.ktorfit.internal

/** Marks the Ktorfit API that generated code uses and apps should not. */
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class InternalKtorfitApi
