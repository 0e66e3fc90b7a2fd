/*
 * Named phase marker whose toString shows its name, for example Phase('load').
 */
package app.core

class Phase(val name: String) {
    override fun toString() = "Phase('$name')"
}
