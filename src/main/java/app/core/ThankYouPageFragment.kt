/*
 * Shows a thank-you screen built with Compose, backed by a view model that is created from this
 * fragment's init params. Dependencies are injected in onCreate, so the factory and router are set
 * before anything later reads them. Each navigation result the view model emits is delivered
 * through the activity's fragment manager under its request key, and then the router returns to
 * the root.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import javax.inject.Inject

class ThankYouPageFragment : BaseFragment() {

  companion object : BaseCompanion()

  @Inject
  lateinit var viewModelFactory: FlowStepViewModel.Factory2

  @Inject
  lateinit var router: Router

  private val args: ThankYouPageInitParams by initParamsLazy()

  private val viewModel: ThankYouPageViewModelApi by fragmentViewModel<ThankYouPageViewModel> { viewModelFactory.create(args) }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Back presses are passed to the view model, which decides what happens next.
    OnBackPressedHandler(this) { viewModel.onBackPressed() }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Injection runs before super.onCreate so that the lateinit fields are filled before the rest
    // of creation continues.
    ThankYouPageComponent.factory.create(findDependencies()[ThankYouPageDependencies::class.java] as ThankYouPageDependencies).inject(this)
    super.onCreate(savedInstanceState)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val view = ComposeView(requireContext())
    view.setContentWithAppTheme {
      ThankYouPageScreen({ activity?.onBackPressed() }, viewModel, args)
    }
    return view
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    flowOnStart(viewModel.navigationResults) { (requestKey, result) ->
      val fragmentManager = requireActivity().supportFragmentManager
      // The result is set before backToRoot so the screen waiting on this request key receives it.
      fragmentManager.setFragmentResult(requestKey, bundleOf("" to result))
      router.backToRoot()
    }
  }
}
