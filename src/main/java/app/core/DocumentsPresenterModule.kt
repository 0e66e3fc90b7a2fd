package app.core

/** The documents screens' init params, each wrapped as the screen's presenter takes it. */
object DocumentsPresenterModule {
    interface InitParamsFactory {
        fun createDocumentParams(initParams: CreateDocumentInitParams): Params

        fun documentInfoParams(initParams: DocumentInfoInitParams): Params
    }

    sealed class Params {
        data class CreateDocumentParams(val initParams: CreateDocumentInitParams) : Params()

        data class DocumentInfoParams(val initParams: DocumentInfoInitParams) : Params()
    }
}
