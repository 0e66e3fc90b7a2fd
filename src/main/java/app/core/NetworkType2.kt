/*
 * Closed set of network generation singletons; toString returns the short label, for example "5G",
 * or "Other" for NetworkOther.
 */
package app.core

public sealed class NetworkType2(private val name: String) {
    public object Network5G : NetworkType2("5G")

    public object Network4G : NetworkType2("4G")

    public object Network3G : NetworkType2("3G")

    public object Network2G : NetworkType2("2G")

    public object NetworkOther : NetworkType2("Other")

    override fun toString(): String = name
}
