/*
 * Hosts a Compose screen that checks a subscription within the app guide flow. onAttach injects
 * the view model factory. The view model is created lazily, on first use in the view, from that
 * factory and the guide init params. It is then passed to CheckSubscriptionUi along with the
 * hosting activity.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import javax.inject.Inject

class AppGuideCheckSubscriptionFragment : BaseFragment2() {

    @Inject
    lateinit var viewModelFactory: AppGuideCheckSubscriptionViewModel.Factory

    private val guideViewModel: AppGuideSubscriptionInitParams by initParamsLazy()

    private val subscriptionViewModel by viewModels<AppGuideCheckSubscriptionViewModel> {
        FragmentViewModelFactory(fragment = this) { viewModelFactory.create(guideViewModel) }
    }

    override fun onAttach(context: Context) {
        // Injection must happen before subscriptionViewModel is first used, because its factory
        // reads the lateinit viewModelFactory.
        AppGuideInjector
            .create(dependencies = findComponentDependencies()[AppGuideDependencies::class.java] as AppGuideDependencies)
            .inject(fragment = this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(context = requireContext()).apply {
        setContent { CheckSubscriptionUi(activity, subscriptionViewModel) }
    }

    companion object : ArgsFragmentFactory()
}
