/*
 * Defines a component that handles a CreateDocumentFragment state and a DocumentInfoFragment
 * event; create builds one from DocumentsDependencies.
 */
package app.core

interface DocumentsComponent2 {

    fun handleState(state: CreateDocumentFragment)

    fun handleEvent(event: DocumentInfoFragment)

    companion object {

        fun create(documentsDependencies: DocumentsDependencies): DocumentsComponent2 {
            return ComponentFactory7.builder().documentsDependencies(documentsDependencies).build()
        }
    }
}
