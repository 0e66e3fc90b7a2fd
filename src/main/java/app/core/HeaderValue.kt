/*
 * Models a header-style value: a main content string followed by key=value parameters. Parameter
 * lookup ignores case, and toString rebuilds the text form, encoding any value that needsEncoding
 * flags.
 */
package app.core

public abstract class HeaderValue(
    public val content: String,
    public val parameters: List<HeaderValueParam>
) {
    /**
     * Returns the first match, so with duplicate keys the earlier one wins. Returns null when no
     * key matches.
     */
    public fun getParameter(name: String): String? = parameters.firstOrNull { param ->
        param.key.equals(
            other = name,
            ignoreCase = true
        )
    }?.content

    override fun toString(): String = when {
        parameters.isEmpty() -> content
        else -> {
            // Capacity hint: each parameter adds "; ", "=", key and value, so key "q" with value
            // "0.5" counts 1+3+3 = 7. Encoded values can run longer, which only makes the builder
            // grow.
            val totalParametersLength = parameters.sumOf { param ->
                param.key.length + param.content.length + 3
            }
            buildString(content.length + totalParametersLength) {
                append(content)

                parameters.forEach { param ->
                    append("; ")
                    append(param.key)
                    append("=")

                    val value = param.content
                    if (value.needsEncoding()) {
                        append(value.encode())
                    } else {
                        append(value)
                    }
                }
            }
        }
    }

    public companion object
}
