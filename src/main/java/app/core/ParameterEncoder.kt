/*
 * Copies each parameter name and its values from one string-values collection into another. The
 * copy either URL-decodes them, treating plus as a space in values, or URL-encodes them, encoding
 * names as parameters and values as query components. A name with null values is appended with an
 * empty list.
 */
package app.core

internal object ParameterEncoder {

  fun appendEncoded(target: StringValuesMap, source: StringValues) {
    appendEncodedParameters(target, source)
  }

  fun appendParameters(target: StringValuesMap, source: StringValuesMap) {
    source.names().forEach { nameSource ->
      val values = source.getValues(nameSource) ?: emptyList()
      val name = decodeUrlPart(nameSource)
      target.appendAll(
        name,
        values.map { decodeUrlPart(it, plusIsSpace = true) }
      )
    }
  }

  fun appendEncodedParameters(target: StringValuesMap, source: StringValues) {
    source.names().forEach { nameSource ->
      val values = source.getValues(nameSource) ?: emptyList()
      val name = encodeUrlParameter(nameSource)
      target.appendAll(
        name,
        values.map { encodeUrlQueryComponent(it) }
      )
    }
  }

  /**
   * This returns the decoded Parameters already built, while buildEncodedParameters returns the
   * builder itself.
   */
  fun buildParameters(parameters: StringValuesMap): Parameters {
    return ParametersBuilder().apply { appendParameters(this, parameters) }.build()
  }

  fun buildEncodedParameters(parameters: StringValues): EncodedParametersBuilder = ParametersBuilder().apply {
    appendEncodedParameters(this, parameters)
  }
}
