/*
 * Asks each plugin for a formatter and keeps the non-null ones, in plugin order.
 */
package app.core

fun collectFormatters(format: DataFormat): List<Formatter> {
  return formatPlugins()
    .mapNotNull { plugin -> plugin.formatterFor(format) }
}
