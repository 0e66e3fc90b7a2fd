package app.core

/**
 * The medical card's document screens.
 */
interface DocumentsScreensStarter {
    /** A new document made from the file the params' uri points at. */
    fun createDocumentScreen(params: CreateDocumentInitParams): ButtonItem

    /** A document's screen: open it, or download or share it at once as the params say. */
    fun documentInfoScreen(params: DocumentParams): ButtonItem
}
