/*
 * Shows an emotion selection screen whose view model comes from an injected factory given the
 * fragment's init params. Four view model flows drive the date text, selector items, header texts
 * and selected emotion. User input goes back through onEvent, onCircleSelected and onStart.
 * Injection in onAttach must come before any viewModel access.
 */
package app.core

import android.animation.LayoutTransition
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnLayout
import androidx.fragment.app.viewModels
import com.core.team.moodtracker.impl.ui.circleview.CircleViewItem
import javax.inject.Inject

internal class EmotionSelectFragment(
) : BaseFragment2(UiR.layout.fragment_emotion_select) {

    companion object : ArgsFragmentFactory()

    private val args by initParamsLazy<EmotionSelectInitParams>()

    @Inject
    lateinit var viewModelFactory: EmotionSelectViewModel.Factory2
    /**
     * Created lazily on first access; the factory lambda reads viewModelFactory and args, so it
     * depends on the injection done in onAttach.
     */
    private val viewModel: BaseEmotionSelectViewModel by viewModels<EmotionSelectViewModel>(factoryProducer = {
        FragmentViewModelFactory(this) {
            viewModelFactory.create(args)
        }
    })

    private var _binding: FragmentEmotionSelectBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    private fun observeViewModel() {
        collectOnStartViaUtil(viewModel.loadingFlow, ::setDate)
        collectOnStart(viewModel.errorFlow, ::setSelectItems)
        // Destructures each emitted value: its first component becomes the title, its second the
        // description.
        collectOnStartViaUtil(viewModel.dataFlow) { (title, subTitle) ->
            setHeader(title, subTitle)
        }
        collectOnStartViaUtil(viewModel.eventFlow, ::setSelectedEmotion)
    }

    fun setDate(date: String) {
        binding.dateText.text = date

        // Padding is applied in pixels, so the dp values are converted through UiUtils each time a
        // date arrives.
        val paddingHor = UiUtils.dpToPx(12f, requireContext())
        val paddingVer = UiUtils.dpToPx(4f, requireContext())
        binding.dateText.setPadding(paddingHor, paddingVer, paddingHor, paddingVer)
    }

    fun setSelectItems(items: List<Emotion>) {
        binding.emotionSelector.setItems(items)
    }

    fun setSelectedEmotion(emotion: Emotion) {
        binding.emotionSelector.setSelectedItem(emotion)
    }

    private fun setHeader(title: String, description: String) {
        binding.titleText.text = title
        binding.descriptionText.text = description
    }

    override fun onAttach(context: Context) {
        // Runs before super.onAttach so viewModelFactory is set before anything can touch
        // viewModel.
        EmotionsComponent
            .create(DependencyLocator.locate(this)[EmotionsDependencies::class.java] as EmotionsDependencies)
            .inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEmotionSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views once they are destroyed; any later binding access fails.
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // The guideline sits at the share of height above the bottom panel: a height of 1000 px
        // with a 250 px panel gives 0.75.
        val fullHeight = requireView().height.toFloat()
        // A zero height means the view is not laid out yet and the division would be invalid, so
        // the work is deferred to doOnLayout, which also skips a zero height.
        if (fullHeight == 0f) {
            requireView().doOnLayout { laidOut ->
                val laidOutHeight = laidOut.height.toFloat()
                if (laidOutHeight > 0f) {
                    binding.guideline.setGuidelinePercent((laidOutHeight - binding.bottomPanel.height) / laidOutHeight)
                }
            }
            return
        }
        val percent = (fullHeight - binding.bottomPanel.height) / fullHeight
        binding.guideline.setGuidelinePercent(percent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // CHANGING animates layout changes of children that are not caused by adding or removing
        // views.
        binding.contentContainer.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        binding.bottomPanel.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        binding.toolbar.setEndDrawableClick {
            activity?.onBackPressed()
        }
        binding.actionButton.setOnClickListener {
            viewModel.onStart()
        }
        binding.emotionSelector.setListener { viewModel.onEvent(it) }
        observeViewModel()

        // The compose content receives the view model itself plus a callback that forwards circle
        // selections.
        binding.circleView.setContentWithAppTheme {
            CircleViewCompose(viewModel) { viewModel.onCircleSelected(it) }
        }
    }

}
