package app.core

/**
 * Where a medical card document is in its life on the screen: shown as it is ([NONE]) or being
 * deleted ([DELETING]), which hides it from the list.
 */
enum class DocumentState {
    NONE,
    DELETING,
}

/** The same states, under the name the documents list reads them by. */
typealias DocumentStatus = DocumentState
