/*
 * Shows the telemedicine specialists screen as a Compose view inside a fragment. onAttach injects
 * the view model factory. The view model is then built lazily from that factory and the fragment
 * arguments, and it observes the view lifecycle from view creation until the view is destroyed.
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

public class SpecialistsFragment : BaseFragment() {
  @Inject
  public lateinit var viewModelFactory: TelemedSpecialistsModel.Factory

  private val presenterLazy: Lazy<SpecialistsArgs> = initParamsLazy()

  private val viewModelLazy: Lazy<TelemedSpecialistsModel> = viewModels {
    FragmentViewModelFactory(this) { handle ->
      viewModelFactory.create(presenter)
    }
  }

  private val presenter: SpecialistsArgs
    get() = presenterLazy.value

  private val state: TelemedSpecialistsViewModel
    get() = viewModelLazy.value

  override fun onAttach(context: Context) {
    // Injection comes first because viewModelLazy reads the lateinit viewModelFactory when it is
    // first used in onCreateView.
    TelemedAppointmentComponent.FACTORY.createComponent(
        DependencyLocator.locate(this)[TelemedAppointmentDependencies::class.java] as TelemedAppointmentDependencies
    ).injectPrescriptions(this)
    super.onAttach(context)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // Registering on viewLifecycleOwner rather than the fragment ties the observer to the view,
    // which matches its removal in onDestroyView.
    viewLifecycleOwner.lifecycle.addObserver(state)
    return ComposeView(requireContext()).apply {
      setThemedContent {
        val state = state
        telemedSpecialistsScreen(state, onBack = {
          activity?.onBackPressed()
        })
      }
    }
  }

  override fun onDestroyView() {
    viewLifecycleOwner.lifecycle.removeObserver(state)
    super.onDestroyView()
  }

  public companion object : FragmentCompanion()
}
