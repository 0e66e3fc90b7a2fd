package app.core

/** The document screen's params, under the name the documents tab and its download view model use. */
typealias DocumentParams = DocumentInfoInitParams
