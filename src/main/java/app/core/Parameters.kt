package app.core

internal class Parameters(
    values: Map<String, List<String>>
) : AbstractHeaders(true, values), AsyncScope {

    /**
     * Lists the entries after a "Parameters" label.
     */
    override fun toString(): String = "Parameters ${entries()}"

}
