package app.core

import androidx.paging.PagingData
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import java.time.LocalDate
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/** A doctor page's state the screen collects and the view model sets. */
typealias StateValue<T> = MutableStateFlow<T>

fun <T> BaseTelemedFlow.state(value: T): StateValue<T> = MutableStateFlow(value)

/** The snackbar's action events of a favourite's change on the doctor's page. */
typealias ActionEventChannel = MutableSharedFlow<Unit>

fun actionEventChannel(extraBufferCapacity: Int, onBufferOverflow: BufferOverflow): ActionEventChannel =
    MutableSharedFlow(extraBufferCapacity = extraBufferCapacity, onBufferOverflow = onBufferOverflow)

fun ActionEventChannel.send(value: Unit) = tryEmit(value)

/** The doctor whose reviews the reviews tab pages through. */
data class DoctorIdArgs(val doctorId: String)

/** The clinic's answer to a review. */
data class AnswerModel(val text: String, val date: ZonedDateTime)

/** The doctor's years of work and the places, as the "about" tab shows them. */
data class ExperienceUiModel(val totalYear: Int?, val experiences: List<DoctorEmploymentHistoryUiModel>?)

/** The doctor as the "about" tab shows them ([DoctorInfoMapper]). */
data class DoctorInfoUiModel(
    val photoUrl: String?,
    val name: String?,
    val specialty: String,
    val clinicName: String?,
    val specialization: String?,
    val rating: DoctorRating?,
)

/** A place of the doctor's experience as [AddressFormatter] reads it: its dates, position and organization. */
typealias DoctorCityModel = DoctorExperienceEntry

/** A place of the doctor's experience as the "about" tab shows it ([AddressFormatter]). */
typealias FormattedAddress = DoctorEmploymentHistoryUiModel

/** A date of the doctor's experience as the service writes it (an ISO date, maybe with a time): its day. */
fun normalize(date: String): LocalDate = LocalDate.parse(date.take(10))

/** [date] as the doctor's experience shows it: its year. */
fun localize(date: LocalDate, locale: Locale): String = DateTimeFormatter.ofPattern("yyyy", locale).format(date)

/** The "about" tab's view model. */
abstract class DoctorDetailsViewModel(
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {
    abstract val state: MutableStateFlow<TelemedDoctorDetailsUiState>
    abstract fun loadDoctor()

    fun interface Factory {
        fun create(initParams: AppointmentRequest): DoctorDetailsViewModel
    }
}

/** The reviews tab's view model on [ScreenViewModel]: the reviews' pages and the error text. */
abstract class DoctorReviewsViewModel(
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>,
) : ScreenViewModel(analyticsProvider, launchStarter, router, exceptionHandlers) {
    abstract override val screenState: MutableStateFlow<String>
    abstract override val sideEffects: MutableStateFlow<PagingData<TelemedDoctorReview>>

    fun interface Factory {
        fun create(initParams: DoctorIdArgs): DoctorReviewsViewModel
    }
}

/** A date chip over the free times: the first days, then "another date" (the calendar). */
data class ConsultationTimeUiModel(val text: String, val dateTime: ZonedDateTime, val isCalendarButton: Boolean = false) {
    var onClick: (() -> Unit)? = null
}

/** The parts of a day the free times are grouped in, by their start hour. */
enum class DayPart(val beginHour: Int, val endHour: Int) {
    MORNING(6, 12), AFTERNOON(12, 18), EVENING(18, 23), NIGHT(23, 6)
}

/** A row of the chosen day's free times: a part's title or its times. */
sealed interface TelemedDateItem
data class DayHeaderItem(val labelRes: Int) : TelemedDateItem
data class SlotListItem(val intervals: List<Interval>) : TelemedDateItem
