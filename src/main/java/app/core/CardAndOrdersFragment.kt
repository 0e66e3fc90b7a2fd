/*
 * Shows the cards-and-orders Compose screen inside a fragment. onCreate gets a ComponentAccessor
 * from the dependency locator and builds the card component with this fragment as its listener,
 * before the base onCreate runs. onCreateView returns a ComposeView that renders the screen with
 * the view model and localeProvider. The view model is created lazily from the injected
 * viewModelFactory, so that field must be set before the view model is first read.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels

import javax.inject.Inject

class CardAndOrdersFragment : BaseFragment() {


    /**
     * The delegate is lazy and scoped to this fragment. On first access it calls
     * viewModelFactory.create(), so reading it earlier throws on the uninitialised lateinit.
     */
    private val viewModel: CardsAndOrdersViewModelContract by viewModels<CardsAndOrdersViewModel>(
        { this },
        factoryProducer = { FragmentViewModelFactory(this) { viewModelFactory.create() } }
    )

    @Inject
    internal lateinit var viewModelFactory: CardsAndOrdersViewModel.CardsViewModelFactory

    @Inject
    internal lateinit var localeProvider: LocaleProvider

    override fun onCreate(savedInstanceState: Bundle?) {

        // The cast throws if the locator has no ComponentAccessor entry or holds another type.
        val componentAccessor: ComponentAccessor =
            DependencyLocator.findDependencies(
                this,
                )[ComponentAccessor::class.java] as ComponentAccessor

        CardComponent.create(componentAccessor).setCardListener(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContentWithAppTheme {
                // Back calls the host activity's onBackPressed; when the fragment is detached and
                // activity is null, nothing happens.
                CardAndOrdersScreen(viewModel, localeProvider = localeProvider,  onBack = { activity?.onBackPressed() })
            }
        }
    }

}
