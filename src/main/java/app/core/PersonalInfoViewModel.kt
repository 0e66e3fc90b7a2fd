/*
 * Declares, without implementing, what PersonalInfoScreenUi reads and calls: three state flows and
 * one abstract entry point for each user action or dialog result. Subclasses supply the flows and
 * the behaviour. BaseViewModel gets the analytics, router, launcher and exception handlers in its
 * own parameter order.
 */
package app.core

import android.net.Uri
import java.time.OffsetDateTime
import kotlinx.coroutines.flow.StateFlow

/**
 * The personal info screen's model: the screen's state, the agreement text ([nameState]) with its
 * links ([avatarState]), and what the screen's controls call.
 */
abstract class PersonalInfoViewModel(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {
    /**
     * The screen branches on this state's flags (loading, filePickerOpened, dialogState.isOpen).
     * It treats LocalDate.MIN in changeDate and Uri.EMPTY in documentUri and agreementUri as
     * "nothing to do".
     */
    abstract val uiState: StateFlow<PersonalInfoState>
    abstract val avatarState: StateFlow<List<AnnotatedItem>>
    abstract val nameState: StateFlow<String>

    abstract fun onBackPressed()
    abstract fun onAgreementLinkClicked(isAgreed: Boolean, uriName: String, linkUri: String)
    abstract fun clearAvatarPreview()
    abstract fun prepareBirthDatePicker()
    abstract fun onBirthDateSelected(date: OffsetDateTime)
    abstract fun onBloodTypeClick()
    abstract fun closeFilePicker()
    abstract fun onFirstNameChanged(name: String)
    abstract fun closeCamera()
    abstract fun onLastNameChanged(name: String)
    abstract fun loadInitialProfileFromArgs()
    abstract fun clearAvatar()
    abstract fun onCameraPhotoRequested()
    abstract fun onMiddleNameChanged(name: String)
    abstract fun onPermissionResult(granted: Boolean)
    abstract fun openCamera()
    /**
     * The screen passes Uri.EMPTY when the gallery returns nothing, and documentUri after a
     * successful camera shot.
     */
    abstract fun onGalleryImagePicked(uri: Uri)
    abstract fun onPickerValueSelected(selectedIndex: Int)
    abstract fun clearProfile()
    abstract fun resetPickerSelection()
    abstract fun dismissDialogs()
    abstract fun onHeightClicked()
    abstract fun clearBirthDate()
    abstract fun onWeightClicked()
    abstract fun onAvatarUploadClicked()
    abstract fun saveProfile()

    /** The profile's value of the med card field [el], if it has one. */
    abstract fun findMeasurementValue(el: ProfileField): String?
}
