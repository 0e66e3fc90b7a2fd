/*
 * Shows a tracker calendar screen. The fragment injects its dependencies on attach, builds its
 * view model from the injected factory and init params, then binds the calendar, the two buttons
 * and four state flows to its views. Each resume calls observeDocuments again. The refresh button
 * calls onOpen and the error view's retry calls loadTracker. Day selections go to the calendar
 * model that is on screen, not to the view model.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import java.time.ZonedDateTime
import javax.inject.Inject

class TrackerCalendarFragment : BaseFragment(R.layout.fragment_tracker_calendar) {

    @Inject
    lateinit var viewModelFactory: TrackerCalendarViewModel.TrackerViewModelFactory

    @Inject
    lateinit var localeProvider: LocaleProvider

    companion object : ArgsFragmentFactory()

    private val component: TrackerInitParams by initParamsLazy()

    private val binding: FragmentTrackerCalendarBinding by viewBinding { fragment: Fragment -> FragmentTrackerCalendarBinding.bind(fragment.requireView()) }

    private val viewModel: TrackerCalendarViewModel by viewModels<TrackerCalendarViewModel> {
        // Creation waits until viewModel is first read, which happens in observeState during
        // onViewCreated.
        FragmentViewModelFactory(this) { handle ->
            createViewModel(handle)
        }
    }

    override fun onAttach(context: Context) {
        (findComponentDependencies()[TrackerDependencies::class.java] as TrackerDependencies)
            .let { dependencies -> TrackerComponent.FACTORY.createComponent(dependencies) }
            .inject(this)
        // Injection runs first because the lazy viewModel reads viewModelFactory when it is first
        // used, and that field must already be set.
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The locale is set on the calendar before observeState starts pushing calendar models
        // into it.
        binding.calendar.setupAdapter(localeProvider)
        binding.backButton.setOnClickListener { onBackClick() }
        binding.refreshButton.setOnClickListener { onRefreshClick() }
        observeState()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including a return from another screen, not just the first
        // one.
        viewModel.observeDocuments()
    }

    private fun observeState() {
        // Each emitted value is split into a title and a subtitle for the two text views.
        collectOnStartViaUtil(viewModel.documentInfoState) { (title, subtitle) ->
            applyTitle(title, subtitle)
        }
        collectOnStartViaUtil(viewModel.calendarState) { calendarModel ->
            setCalendar(calendarModel)
        }
        collectOnStart(viewModel.emptyState) { isLoading ->
            setLoading(isLoading)
        }
        collectOnStart(viewModel.errorMessageState) { error ->
            setError(error)
        }
    }

    private fun applyTitle(title: String, subtitle: String) {
        binding.titleView.text = title
        binding.subtitleView.text = subtitle
    }

    private fun setCalendar(calendarModel: Calendar) {
        binding.calendar.showCalendar(
            calendarModel.startDate,
            calendarModel.duration,
            calendarModel.markedDates,
            calendarModel.question,
        ) { dateTime, value ->
            onDaySelected(calendarModel, dateTime, value)
        }
    }

    private fun setLoading(isLoading: Boolean) {
        // GONE takes the progress layout out of layout entirely rather than just hiding it.
        binding.progressLayout.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    private fun setError(errorMessage: String?) {
        // A null, empty or whitespace-only message hides the error layout, but the compose content
        // is still set, with "" in place of null.
        binding.errorLayout.isVisible = !errorMessage.isNullOrBlank()
        binding.errorView.setContent {
            errorState(
                onClick = viewModel::loadTracker,
                message = errorMessage ?: "",
            )
        }
    }

    private fun createViewModel(handle: SavedStateHandle): TrackerCalendarViewModel {
        return viewModelFactory.create(
            initParams = component,
        )
    }

    private fun onBackClick() {
        activity?.onBackPressed()
    }

    private fun onRefreshClick() {
        viewModel.onOpen()
    }

    private fun onDaySelected(calendarModel: Calendar, dateTime: ZonedDateTime, value: CalendarMark) {
        // The listener holds the model from its setCalendar call, so each new emission binds
        // answers to the new model.
        calendarModel.onQuestionAnswer(dateTime, value)
    }
}
