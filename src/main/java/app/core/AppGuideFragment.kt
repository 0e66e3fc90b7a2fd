/*
 * Shows the app guide screen as a fragment. onCreate looks up AppGuideDependencies through
 * DependencyLocator, builds an AppGuideComponent from them and injects viewModelFactory into the
 * fragment. onCreateView then hands the view model to a Compose screen drawn in the app theme.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import javax.inject.Inject

class AppGuideFragment : BaseFragment() {
    @Inject
    lateinit var viewModelFactory: AppGuidePresenter.Factory2

    /**
     * The view model is created lazily, the first time state is read, and creating it reads
     * viewModelFactory. If state were read before injection, the lateinit field would throw.
     */
    private val state: AppGuideViewModel by viewModels<AppGuidePresenter> {
        SavedStateHandleFactory(this) {
            viewModelFactory.create()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val dependencies = DependencyLocator.from(this)
            .get(AppGuideDependencies::class.java) as AppGuideDependencies
        AppGuideComponent.create(dependencies)
            .inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContentWithAppTheme {
            AppGuideScreen(state)
        }
    }

    companion object : FragmentCompanion()
}
