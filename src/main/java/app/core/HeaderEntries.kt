/*
 * Sealed header-values type whose companion default is the EmptyHeaders instance.
 */
package app.core

public sealed interface HeaderEntries : HeaderValues {
    public companion object {
        public val default: HeaderEntries = EmptyHeaders
    }
}
