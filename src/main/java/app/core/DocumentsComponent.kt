/*
 * Dagger component: create builds the generated component from documents dependencies, and
 * configure injects a GuaranteeDocumentsFragment.
 */
package app.core

internal interface DocumentsComponent {
    fun configure(instance: GuaranteeDocumentsFragment)

    companion object {
        fun create(guaranteeDocumentsDependencies: GuaranteeDocumentsDependencies): DocumentsComponent = DaggerDocumentsComponent
            .builder()
            .documentsDependencies(guaranteeDocumentsDependencies)
            .build()
    }
}
