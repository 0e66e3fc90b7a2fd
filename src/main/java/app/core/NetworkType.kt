/*
 * Names connection generations as singleton objects whose toString returns their label, such as
 * "4G".
 */
package app.core

sealed class NetworkType(val label: String) {
    object Network2G : NetworkType("2G")
    object Network3G : NetworkType("3G")
    object Network4G : NetworkType("4G")
    object Network5G : NetworkType("5G")
    object NetworkOther : NetworkType("Other")

    override fun toString() = label
}
