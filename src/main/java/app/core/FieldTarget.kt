package app.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import javax.inject.Inject

/**
 * The user's notifications list ([NotificationsScreen]), opened from the main tab. Its fields are
 * set by the main screen's component ([FieldSetters]) in onAttach, before the view model is read.
 */
internal class FieldTarget : BaseFragment() {

    private val viewModel: NotificationsViewModel by viewModels {
        FragmentViewModelFactory(this) { viewModelFactory.create() }
    }

    @Inject
    lateinit var localeProvider: LocaleProvider

    @Inject
    lateinit var viewModelFactory: NotificationsViewModel.Factory

    override fun onAttach(context: Context) {
        MainScreenComponent.FACTORY.create(
            locator()[MainScreenDependencies::class.java] as MainScreenDependencies
        ).inject(target = this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContentWithAppTheme {
            NotificationsScreen(
                onBackClick = { activity?.onBackPressed() },
                viewModel = viewModel,
                locale = localeProvider.locale,
            )
        }
    }

    companion object : ArgsFragmentFactory()
}
