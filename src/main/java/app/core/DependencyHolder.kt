package app.core

/**
 * Holds the dependencies that feature components are built from: a map from each `*Dependencies`
 * interface (its Class) to the object that implements it. The application is the holder; a
 * fragment or activity may be one too, and then it answers for the screens below it.
 */
interface DependencyHolder {
    val dependencies: Map<*, *>
}
