/*
 * Builds an id for each definition with its own IdFactory and hands it to IdDispatcher.
 */
package app.core

internal class DefinitionDispatcher {

    private val idFactory = IdFactory()

    fun dispatchDefinition(definition: Definition, value: Any?) {
        IdDispatcher.dispatch(idFactory.createId(definition))
    }

}
