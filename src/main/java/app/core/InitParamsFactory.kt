/*
 * Wraps create-document and document-info init params in the matching
 * DocumentsPresenterModule.Params subtypes, with one method for each kind.
 */
package app.core

class DocumentsInitParamsFactory : DocumentsPresenterModule.InitParamsFactory {
    override fun createDocumentParams(initParams: CreateDocumentInitParams): DocumentsPresenterModule.Params =
        DocumentsPresenterModule.Params.CreateDocumentParams(initParams)

    override fun documentInfoParams(initParams: DocumentInfoInitParams): DocumentsPresenterModule.Params =
        DocumentsPresenterModule.Params.DocumentInfoParams(initParams)
}
