/*
 * Shows an order's details as a Compose screen, driven by a view model built from the fragment's
 * OrderSummary argument. onCreate builds the card component from the found dependencies and passes
 * this fragment to setCardRouter before calling super. The view model factory and locale provider
 * are then read only when the view model and the screen content are first needed.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import javax.inject.Inject

class OrderDetailsFragment : BaseFragment2() {
    companion object : ArgsFragmentFactory()

    /**
     * Read lazily from the fragment arguments, so they are parsed the first time the view model or
     * the screen asks for them.
     */
    private val detailsArgs by initParamsLazy<OrderSummary>()

    /**
     * Created through the injected factory with the parsed arguments, wrapped in a
     * SavedStateHandle factory so that the instance lives in the fragment's view model store.
     */
    private val viewModel: OrderDetailsViewModel by viewModels<CardOrdersViewModel>(
        factoryProducer = {
            SavedStateHandleViewModelFactory(this) {
                viewModelFactory.create(detailsArgs)
            }
        }
    )

    @Inject
    lateinit var viewModelFactory: CardOrdersViewModel.Factory

    @Inject
    lateinit var localeProvider: LocaleProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        CardComponent
            .create(findComponentDependencies()[ComponentAccessor::class.java] as ComponentAccessor)
            .setCardRouter(this)

        super.onCreate(savedInstanceState)
    }

    /**
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContentWithAppTheme {
                // The short description comes straight from the arguments, not from the view
                // model, and back presses are forwarded to the activity.
                OrderDetailsScreen(
                    viewModel = viewModel,
                    onBackPressed = { activity?.onBackPressed() },
                    orderShortDescription = detailsArgs.orderShortDescription,
                    locale = localeProvider.getLocale()
                )
            }
        }
    }
}
