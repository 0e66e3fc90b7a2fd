// Replaces Ktorfit (de.jensklingenberg.ktorfit:ktorfit-lib), which no registry serves here: the app's
// tree holds Ktorfit's runtime class under the name app.core.ClientConfig, so this name points there.
package de.jensklingenberg.ktorfit

/** A base URL and the Ktor client that the generated services (the app's `*Api` classes) send through. */
typealias Ktorfit = app.core.ClientConfig
