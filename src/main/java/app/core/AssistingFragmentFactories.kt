/*
 * Maps each assisting request type to a ButtonItem whose lambda builds the matching fragment from
 * the given init params.
 */
package app.core

class AssistingFragmentFactories : RequestFactory2 {

    override fun createRequest(initParams: AssistingPresenter) = ButtonItem.create("Assisting") {
        AssistingFragment.newInstance(initParams)
    }

    override fun createBatchRequest(initParams: AssistingDetailInitParams) = ButtonItem.create("AssistingEventDetails") {
        AssistingEventDetailsFragment.newInstance(initParams)
    }


}
