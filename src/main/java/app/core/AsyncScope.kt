/*
 * Marker interface over StringValues whose shared Default instance is EmptyParameters.
 */
package app.core

interface AsyncScope : StringValues {
  companion object {
    val Default: AsyncScope = EmptyParameters
  }
}
