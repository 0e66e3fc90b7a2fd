/*
 * Shows the success screen after a telemed consultation is created. onAttach builds
 * TelemedAppointmentComponent from located dependencies and passes this fragment to injectSummary
 * before super.onAttach. onCreateView then reads the presenter, which is created lazily from the
 * injected factory and the TelemedAppointmentScreen init params, and hands it to SuccessScreen.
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

class TelemedCreateConsultationSuccessFragment(): BaseFragment2() {
    companion object : ArgsFragmentFactory()

    @Inject lateinit var viewModelFactory: TelemedCalendarPresenter.Factory
    private val initParams: TelemedAppointmentScreen by fragmentInitParams()
    /**
     * The factory lambda runs only when no presenter is stored yet, so initParams and
     * viewModelFactory are read just that once.
     */
    private val viewModel by viewModels<TelemedCalendarPresenter> { FragmentViewModelFactory(this) { viewModelFactory.create(initParams) }}

    override fun onAttach(context: Context) {
        (DependencyLocator.locate(this)[TelemedAppointmentDependencies::class.java] as TelemedAppointmentDependencies).let {
            TelemedAppointmentComponent.FACTORY.createComponent(it).injectSummary(this)
        } ; super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContentWithAppTheme {
            SuccessScreen(viewModel)
        }
    }
}
