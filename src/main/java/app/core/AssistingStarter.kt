package app.core

/**
 * The assisting screens: the complaint screen of an assisting event.
 */
interface AssistingStarter {
    fun createRequest(initParams: AssistingPresenter): ButtonItem

    /** One event of a treatment cycle. */
    fun createBatchRequest(initParams: AssistingDetailInitParams): ButtonItem

    /** The treatment cycle's name for [createBatchRequest]. */
    fun createScreen(initParams: AssistingDetailInitParams): ButtonItem = createBatchRequest(initParams)

    /** The main feed's name for [createRequest]. */
    fun create(initParams: AssistingPresenter): ButtonItem = createRequest(initParams)

    /** The medical card's consultations tab's name for [createRequest]. */
    fun open(initParams: AssistingPresenter): ButtonItem = createRequest(initParams)
}

/** The main screen's dependencies name [AssistingStarter] so (an interface, so that Java sees it). */
interface RequestFactory2 : AssistingStarter
