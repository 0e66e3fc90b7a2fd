/*
 * Backs a profile edit screen by keeping a single PersonalInfoState flow that the UI observes,
 * plus separate flows for the header name and avatar links. Each handler merges its changes into
 * that state through updateState, where a null argument means "keep the current value". Coroutine
 * work (agreement links, avatar upload and removal, saving) runs through launchSafely, and each
 * job's failure goes to a matching error handler that clears the loading flags it set. Height,
 * weight and blood type are picked from a dialog whose item list is stored in state, and the
 * chosen entry is later read back by index to build the profile field. Saving validates the names,
 * merges the values already in the profile with what the user typed, and then navigates away.
 */
package app.core

import android.net.Uri
import android.os.Build
import com.core.team.renins.domain.core.ApiException
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZonedDateTime
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class ProfileEditViewModel(
    private val initParams: ConfirmationArgs,
    private val filesRepository: FileStorage,
    private val accountRepository: AccountRepository2,
    private val systemMessageNotifier: SystemMessageNotifier,
    private val systemMessageProvider: SystemMessageProvider,
    private val resourcesProvider: ResourcesProvider,
    private val contextProvider: DispatcherProvider,
    private val agreementsInteractor: AgreementsInteractor,
    private val componentsProvider: KoinServiceLocator,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>,
) : PersonalInfoViewModel(
    analyticsProvider = analyticsProvider,
    router = router,
    launchStarter = launchStarter,
    exceptionHandlers = exceptionHandlers
) {

    /**
     * These initializers sit above the init block because Kotlin runs property initializers and
     * init blocks in source order, and init already calls updateState on uiState.
     */
    override val uiState = StateFactory.createState(PersonalInfoState())
    override val avatarState = StateFactory.createState(emptyList<AnnotatedItem>())
    override val nameState = StateFactory.createState("")
    /**
     * Holds the (uriName, linkUri) pair of an agreement link that is waiting on a storage
     * permission answer; it is consumed and cleared in onPermissionResult.
     */
    private var pendingLink: Pair<String, String>? = null

    /**
     * Holds the last list fetched by loadProfileItems, or null until that fetch succeeds.
     */
    private var items: List<HyperlinkKmpModel>? = null

    /**
     * Lets a caller build one view model per ConfirmationArgs value.
     */
    fun interface Factory2 {
        fun create(args: ConfirmationArgs): ProfileEditViewModel
    }

    /**
     * loadProfileItems only starts a coroutine, so loadInitialProfileFromArgs usually fills the
     * state from the arguments before the agreement items arrive.
     */
    init {
        loadProfileItems()
        loadInitialProfileFromArgs()
    }

    companion object

    /**
     * Handles a failed avatar removal by closing the file picker, showing the mapped message in a
     * notification and logging the error.
     */
    private fun onClearProfileError(error: Throwable) {
        updateState(filePickerOpened = false)
        val errorMessage = error.mapError().message
        systemMessageNotifier.showMessage(errorMessage, ColorResources.support_104)
        Logger2.e(error)
    }

    /**
     * Clears the avatar spinner, then shows a fixed complaint_error text for HTTP 413 (payload too
     * large) and the mapped message for any other failure, including errors that are not
     * ApiException.
     */
    private fun onAvatarUploadError(error: Throwable) {
        updateState(avatarLoading = false)
        val apiError = error as? ApiException
        if (apiError?.response?.code() == 413) {
            val errorMessage = resourcesProvider.getString(StringResources4.complaint_error)
            systemMessageNotifier.showMessage(errorMessage, ColorResources.support_104)
        } else {
            val errorMessage = error.mapError().message
            systemMessageNotifier.showMessage(errorMessage, ColorResources.support_104)
        }
    }

    /**
     * Turns off the save button spinner and puts the message in state.error for the screen, not in
     * a notification.
     */
    private fun onSaveProfileError(error: Throwable) {
        val errorMessage = error.mapError().message
        updateState(buttonLoading = false, error = errorMessage)
    }

    /**
     * isAgreed doubles as "permission already granted": when it is false and the API level is
     * below Q, the link is parked in pendingLink. When uri is null, agreementUri keeps its old
     * value.
     */
    private fun openAgreementLink(
        isAgreed: Boolean,
        uriName: String,
        linkUri: String,
    ) {
        launchSafely {
            // Ask for the permission first; the link is retried from onPermissionResult
            if (!isAgreed && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                pendingLink = Pair(uriName, linkUri)
                updateState(requestPermission = true)
                return@launchSafely
            }

            updateState(loading = true)
            val uri = agreementsInteractor.getAgreementLink(uriName, linkUri)
            if (uri != null) {
                updateState(agreementUri = uri)
            }
            updateState(loading = false)
        }.onFailure { error ->
            onAgreementLinkError(error)
        }.start()
    }

    /**
     * Sets loading to false here because a failed job never reaches the loading = false step in
     * openAgreementLink.
     */
    private fun onAgreementLinkError(error: Throwable) {
        val errorMessage = error.mapError().message
        updateState(loading = false, error = errorMessage)
    }

    /**
     * Walks every fetched item, so if several have type EDIT_PROFILE the last one sets nameState
     * and avatarState. A null text gives an empty name.
     */
    private fun loadProfileItems() {
        launchSafely {
            items = componentsProvider.getFacade().getAgreements()

            items
                ?.forEach {
                    if (it.type == ProfileItemType.EDIT_PROFILE) {
                        nameState.value = it.text.orEmpty()
                        avatarState.value = it.links
                    }
                }
        }.onFailure { error ->
            logCoroutineError(error)
        }.start()
    }

    private fun logCoroutineError(error: Throwable) {
        Logger2.e(error)
    }


    /**
     * Merges the given values into uiState atomically with update and copy. Because null means
     * "unchanged", no field can be reset to null here, so callers clear values with sentinels such
     * as Uri.EMPTY, LocalDate.MIN or "".
     */
    fun updateState(
        loading: Boolean? = null,
        buttonLoading: Boolean? = null,
        error: String? = null,
        userProfile: UserProfile2? = null,
        filledLastNameByUser: String? = null,
        filledFirstNameByUser: String? = null,
        filledMiddleNameByUser: String? = null,
        filledBirthDate: OffsetDateTime? = null,
        avatarUrl: String? = null,
        avatarLoading: Boolean? = null,
        filePickerOpened: Boolean? = null,
        documentUri: Uri? = null,
        cameraOpened: Boolean? = null,
        changeDate: LocalDate? = null,
        dialogState: DialogState? = null,
        agreementUri: Uri? = null,
        requestPermission: Boolean? = null,
        emptyLastNameError: Boolean? = null,
        emptyFirstNameError: Boolean? = null,
        finishButtonText: String? = null,
    ) {
        uiState.update { state ->
            state.copy(
                loading = loading ?: state.loading,
                buttonLoading = buttonLoading ?: state.buttonLoading,
                error = error ?: state.error,
                userProfile = userProfile ?: state.userProfile,
                filledLastNameByUser = filledLastNameByUser ?: state.filledLastNameByUser,
                filledFirstNameByUser = filledFirstNameByUser ?: state.filledFirstNameByUser,
                filledMiddleNameByUser = filledMiddleNameByUser ?: state.filledMiddleNameByUser,
                filledBirthDate = filledBirthDate ?: state.filledBirthDate,
                avatarUrl = avatarUrl ?: state.avatarUrl,
                avatarLoading = avatarLoading ?: state.avatarLoading,
                filePickerOpened = filePickerOpened ?: state.filePickerOpened,
                documentUri = documentUri ?: state.documentUri,
                cameraOpened = cameraOpened ?: state.cameraOpened,
                changeDate = changeDate ?: state.changeDate,
                dialogState = dialogState ?: state.dialogState,
                agreementUri = agreementUri ?: state.agreementUri,
                requestPermission = requestPermission ?: state.requestPermission,
                emptyLastNameError = emptyLastNameError ?: state.emptyLastNameError,
                emptyFirstNameError = emptyFirstNameError ?: state.emptyFirstNameError,
                finishButtonText = finishButtonText ?: state.finishButtonText

            )
        }
    }

    /**
     * The first back press only closes an open file picker. Otherwise the router returns to the
     * root screen.
     */
    override fun onBackPressed() {
        if (uiState.value.filePickerOpened) {
            updateState(filePickerOpened = false)
            return
        }
        router.backToRoot()
    }

    override fun onAgreementLinkClicked(
        isAgreed: Boolean,
        uriName: String,
        linkUri: String,
    ) {
        openAgreementLink(isAgreed, uriName, linkUri)
    }

    /**
     * Uses Uri.EMPTY because passing null to updateState would leave the old preview in place.
     */
    override fun clearAvatarPreview() {
        updateState(documentUri = Uri.EMPTY)
    }

    /**
     * Uses a date 18 years before today when there is no stored birth date. Otherwise it parses
     * the stored string as a zoned date-time, so a non-ISO value throws DateTimeParseException.
     */
    override fun prepareBirthDatePicker() {
        val initialDate = if (uiState.value.userProfile?.birthDate.isNullOrEmpty()) {
            LocalDate.now().minusYears(18L)
        } else {
            val date = ZonedDateTime.parse(uiState.value.userProfile?.birthDate)?.toLocalDate()
            date
        }
        updateState(changeDate = initialDate)
    }

    /**
     * measurementType is used as the index of the chosen dialog item and measurementValue as the
     * field code. Existing items, except those with the None code, are keyed by code, so the new
     * field replaces any old one with the same code. Example: picking index 125 in the height
     * dialog reads "165 " plus the height unit, strips the suffix to "165", and stores it. The
     * rebuilt map is written to medCardFields.
     */
    fun updateMeasurement(measurementType: Int, measurementValue: String) {
        val values = uiState.value.userProfile?.items
            ?.filter { it.code != ProfileField.None.value }
            ?.associate { it.code to it }
            ?.toMutableMap() ?: mutableMapOf()

        val updatedField = MedCardRecordField(
            fieldValue = (uiState.value.dialogState.items[measurementType] as String)
                .removeSuffix(" " + resourcesProvider.getString(StringResources4.height_dimension))
                .removeSuffix(" " + resourcesProvider.getString(StringResources4.weight_dimension)),
            code = measurementValue
        )
        values[updatedField.code] = updatedField

        val updatedProfile = uiState.value.userProfile?.copy(medCardFields = values.values.toList())
        updateState(userProfile = updatedProfile)
    }

    override fun onBirthDateSelected(date: OffsetDateTime) {
        updateState(filledBirthDate = date)
    }

    /**
     * Returns the fieldValue of the first profile item whose code equals el.value, or null if
     * there is none.
     */
    override fun findMeasurementValue(el: ProfileField): String? =
        uiState.value.userProfile?.items
            ?.find { it.code == el.value }?.fieldValue

    /**
     * Produces 191 entries for 40..230 inclusive, so index i stands for height 40 + i, which is
     * what updateMeasurement relies on when it reads items back by index.
     */
    fun createHeightOptions(): List<String> {
        val options = mutableListOf<String>()
        val start = 40
        val end = 230

        options += (start..end).map {
            "$it ${resourcesProvider.getString(StringResources4.height_dimension)}"
        }

        return options
    }

    /**
     * An absent or unknown current value gives -1, and the dialog then preselects index 0.
     * Otherwise it preselects the matching position in the resource array.
     */
    override fun onBloodTypeClick() {
        val bloodTypes =
            resourcesProvider.getStringArray(ArrayResources.blood_type_values).toList()

        val currentValue = findMeasurementValue(ProfileField.BloodType)
        val defaultIndex = (-1).takeIf {
            currentValue.isNullOrEmpty() || !bloodTypes.contains(currentValue)
        } ?: bloodTypes.indexOf(currentValue)

        val dialog = DialogState(
            type = PickerType.BloodType,
            isOpen = true,
            title = resourcesProvider.getString(StringResources4.blood_type),
            items = bloodTypes,
            defaultSelectedIndex = if (defaultIndex == -1) 0 else defaultIndex
        )
        updateState(dialogState = dialog)
    }

    override fun closeFilePicker() {
        updateState(filePickerOpened = false)
    }

    override fun onFirstNameChanged(name: String) {
        updateState(filledFirstNameByUser = name)
    }

    override fun closeCamera() {
        updateState(cameraOpened = false)
    }

    override fun onLastNameChanged(name: String) {
        updateState(filledLastNameByUser = name)
    }

    /**
     * The finish button reads save when there is no next screen and resume when one exists. error
     * is set to "" because null would not clear an earlier message.
     */
    override fun loadInitialProfileFromArgs() {
        val finishButtonText = resourcesProvider.getString(
            if (initParams.nextScreen == null) {
                StringResources4.save
            } else {
                PhotoStringResources.resume
            }
        )
        updateAvatarId(initParams.profile?.avatarId.orEmpty())
        updateState(
            loading = false,
            userProfile = initParams.profile,
            error = "",
            finishButtonText = finishButtonText
        )
    }

    /**
     * This resets agreementUri, not an avatar field, again using Uri.EMPTY since null would be
     * ignored.
     */
    override fun clearAvatar() {
        updateState(agreementUri = Uri.EMPTY)
    }

    /**
     * Creates a temporary jpg file and stores its Uri in documentUri for the camera to write into,
     * closing the picker at the same time.
     */
    override fun onCameraPhotoRequested() {
        updateState(
            filePickerOpened = false,
            documentUri = filesRepository.createTempFile("jpg")
        )
    }

    override fun onMiddleNameChanged(name: String) {
        updateState(filledMiddleNameByUser = name)
    }

    /**
     * Retries the parked link only when the permission was granted, passing true so the permission
     * branch is skipped. pendingLink is dropped in every case, so a denial discards the link.
     */
    override fun onPermissionResult(granted: Boolean) {
        pendingLink?.takeIf { granted }?.let { (uriName, uri) ->
            openAgreementLink(granted, uriName, uri)
        }
        pendingLink = null
    }

    override fun openCamera() {
        updateState(
            filePickerOpened = false,
            cameraOpened = true
        )
    }

    /**
     * An empty Uri from the gallery shows a load error, and any other Uri starts uploadAvatar.
     */
    override fun onGalleryImagePicked(uri: Uri) {
        if (!uri.isEmptyUri()) {
            uploadAvatar(uri)
        } else {
            systemMessageProvider.showError(
                resourcesProvider.getString(PhotoStringResources.documents_failed_load_gallery_picture)
            )
        }
    }

    /**
     * The value is applied while the dialog state still holds its item list, because
     * updateMeasurement reads the label at selectedIndex. The dialog is then closed with copy so
     * its items and type remain. Other picker types only close the dialog.
     */
    override fun onPickerValueSelected(selectedIndex: Int) {
        when (uiState.value.dialogState.type) {
            PickerType.Height -> updateHeight(selectedIndex)
            PickerType.Weight -> updateWeight(selectedIndex)
            PickerType.BloodType -> updateBloodTypeSelection(selectedIndex)
            else -> Unit
        }
        updateState(dialogState = uiState.value.dialogState.copy(isOpen = false))
    }

    /**
     * The avatar is removed on the server first. Only after that succeeds are avatarId and
     * avatarUrl blanked locally, so a failure leaves the old avatar shown.
     */
    override fun clearProfile() {
        launchSafely {
            updateState(filePickerOpened = false)
            accountRepository.deleteAvatar()
            val updatedProfile = uiState.value.userProfile?.copy(avatarId = "")
            updateState(userProfile = updatedProfile, avatarUrl = "")
        }.onFailure { error ->
            onClearProfileError(error)
        }.start()
    }

    /**
     * Produces 178 entries for 3..180 inclusive, so index i stands for weight 3 + i.
     */
    fun createWeightOptions(): List<String> {
        val options = mutableListOf<String>()
        val start = 3
        val end = 180

        options += (start..end).map {
            "$it ${resourcesProvider.getString(StringResources4.weight_dimension)}"
        }

        return options
    }

    override fun resetPickerSelection() {
        updateState(dialogState = uiState.value.dialogState.copy(isOpen = false))
    }

    /**
     * An empty id leaves avatarUrl unchanged, so a profile without an avatar never overwrites a
     * URL already in state.
     */
    fun updateAvatarId(avatarId: String) {
        if (avatarId.isEmpty()) return
        updateState(avatarUrl = filesRepository.getFileUrl(avatarId))
    }

    fun updateBloodTypeSelection(selectedIndex: Int) {
        updateMeasurement(selectedIndex, ProfileField.BloodType.value)
    }

    override fun dismissDialogs() {
        updateState(requestPermission = false)
    }

    /**
     * Preselects the option matching the stored height, for example "170" plus the unit gives
     * index 130. If there is no stored value or no match, it takes the index of a fixed default
     * label, and indexOf returns -1 when that label is not among the options.
     */
    override fun onHeightClicked() {
        val options = createHeightOptions()
        val heightValue = findMeasurementValue(ProfileField.Height)
        val defaultSelectedIndex = options.indexOf(
            "${heightValue.orEmpty()} ${resourcesProvider.getString(StringResources4.height_dimension)}"
        ).takeIf { !heightValue.isNullOrEmpty() && it != -1 } ?: options.indexOf("165 см")

        updateState(
            dialogState = DialogState(
                type = PickerType.Height,
                isOpen = true,
                title = resourcesProvider.getString(StringResources4.height),
                items = options,
                defaultSelectedIndex = defaultSelectedIndex
            )
        )
    }

    /**
     * LocalDate.MIN stands in for "no date" because updateState ignores null.
     */
    override fun clearBirthDate() {
        updateState(changeDate = LocalDate.MIN)
    }

    /**
     * Works like onHeightClicked with the 3..180 range: a stored "70" matches index 67. Otherwise
     * it falls back to a fixed default label.
     */
    override fun onWeightClicked() {
        val options = createWeightOptions()
        val weightValue = findMeasurementValue(ProfileField.Weight)
        val defaultSelectedIndex = options.indexOf(
            "${weightValue.orEmpty()} ${resourcesProvider.getString(StringResources4.weight_dimension)}"
        ).takeIf { !weightValue.isNullOrEmpty() && it != -1 } ?: options.indexOf("70 кг")

        updateState(
            dialogState = DialogState(
                type = PickerType.Weight,
                isOpen = true,
                title = resourcesProvider.getString(StringResources4.weight),
                items = options,
                defaultSelectedIndex = defaultSelectedIndex
            )
        )
    }

    override fun onAvatarUploadClicked() {
        updateState(filePickerOpened = true)
    }

    /**
     * A name is flagged only when both the profile value and the typed value are empty. The button
     * spinner is shown before validation and turned off again when validation fails.
     */
    override fun saveProfile() {
        launchSafely {
            val profile = uiState.value.userProfile
            val initialLastName = profile?.lastName
            val initialFirstName = profile?.firstName
            val initialMiddleName = profile?.middleName
            val initialBirthDate = profile?.birthDate

            val lastNameError =
                initialLastName.isNullOrEmpty() && uiState.value.filledLastNameByUser.isEmpty()
            val firstNameError =
                initialFirstName.isNullOrEmpty() && uiState.value.filledFirstNameByUser.isEmpty()

            updateState(
                buttonLoading = true,
                emptyLastNameError = lastNameError,
                emptyFirstNameError = firstNameError
            )

            if (firstNameError || lastNameError) {
                updateState(buttonLoading = false)
                return@launchSafely
            }

            // Fails with IllegalStateException when no profile has been loaded, which ends the job
            // before any server call.
            val currentProfile = checkNotNull(uiState.value.userProfile) {
                "ProfileModel should not be null"
            }

            // Non-empty profile values win over typed ones. For example, an empty profile last
            // name plus a typed "B" saves "B", while a stored "A" saves "A" whatever was typed.
            // The birth date falls back to OffsetDateTime.toString, an ISO-8601 string, and
            // becomes "" when neither is set.
            val resolvedLastName =
                initialLastName.takeUnless { it.isNullOrEmpty() } ?: uiState.value.filledLastNameByUser
            val resolvedFirstName =
                initialFirstName.takeUnless { it.isNullOrEmpty() } ?: uiState.value.filledFirstNameByUser
            val resolvedMiddleName =
                initialMiddleName.takeUnless { it.isNullOrEmpty() } ?: uiState.value.filledMiddleNameByUser
            val resolvedBirthDate =
                initialBirthDate.takeUnless { it.isNullOrEmpty() } ?: uiState.value.filledBirthDate?.toString()

            val updatedProfile = currentProfile.copy(
                birthDate = resolvedBirthDate.orEmpty(),
                lastName = resolvedLastName,
                firstName = resolvedFirstName,
                middleName = resolvedMiddleName,
                agreement = true
            )

            // agreement is always sent as true. After a successful update it goes to nextScreen
            // when one was given, otherwise back to the root.
            accountRepository.updateProfile(updatedProfile)
            systemMessageNotifier.showMessage(
                resourcesProvider.getString(StringResources4.data_saved),
                ColorResources.support_303
            )

            initParams.nextScreen?.let(router::navigateTo) ?: router.backToRoot()
            updateState(buttonLoading = false)
        }.onFailure { error ->
            onSaveProfileError(error)
        }.start()
    }


    fun updateHeight(selectedIndex: Int) {
        updateMeasurement(selectedIndex, ProfileField.Height.value)
    }

    fun updateWeight(selectedIndex: Int) {
        updateMeasurement(selectedIndex, ProfileField.Weight.value)
    }

    /**
     * The Uri is first copied into a local file by the file storage, and the file's metadata is
     * sent on the default dispatcher. The avatar URL comes from the local file id, while
     * userProfile is replaced by the profile the server returns.
     */
    fun uploadAvatar(documentUri: Uri) {
        launchSafely {
            updateState(avatarLoading = true)
            val zipCode = filesRepository.copyUriToFile(documentUri)

            val upd = withContext(contextProvider.default) {
                accountRepository.sendProfileFile(
                    FileInfoKmpModel(
                        id = zipCode.id,
                        fileName = zipCode.fileName,
                        contentType = zipCode.contentType,
                        size = zipCode.size,
                        isPicture = zipCode.isPicture
                    )
                )
            }

            updateAvatarId(zipCode.id)
            updateState(avatarLoading = false, userProfile = upd)

        }.onFailure { error ->
            onAvatarUploadError(error)
        }.start()
    }
}
