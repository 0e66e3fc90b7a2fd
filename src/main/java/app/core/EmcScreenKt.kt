/*
 * Shows a medical card screen: a collapsing toolbar with a profile header and a tab row above a
 * horizontal pager, with a bottom sheet and a permission dialog layered on top. EmcScreen reads
 * BaseHealthIndexViewModel.uiState and turns its one-shot flags (cameraUri, openGallery,
 * openDocuments) into system picker and camera launches from LaunchedEffects. The results go back
 * through onFilePicked, onPhotoTaken and onPhotoCancelled. The pager builds each tab's view model
 * from the factories in LocalEmcHandler. Camera access is checked first, then a rationale is
 * offered, then the system is asked. A refusal turns the shared PermissionRequest state into
 * ManuallySet, and the dialog then sends the user to settings. The internal delegates and State
 * extensions let TabsLambda, PagerScreenLambda and SheetContent reach the private composables and
 * the shared flags.
 */
package app.core

import android.Manifest
import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.SheetState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import java.time.LocalDate
import java.time.Period
import java.time.ZonedDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

/**
 * Must be provided above EmcScreen. With the default null, the handler!! in Pager throws as soon
 * as a tab's view model is first created.
 */
internal val LocalEmcHandler = staticCompositionLocalOf<EmcTabViewModelFactories?> { null }

/**
 * Wires view-model state to the UI. The current page and toolbar offset are restored from state
 * and written back. Launchers are created once and fired from effects keyed on state fields. The
 * whole content fades between Loading and Content.
 */
@OptIn(ExperimentalMaterial3Api::class, FlowPreview::class)
@Composable
fun EmcScreen(
    viewModel: BaseHealthIndexViewModel,
    dDocumentsViewModel: (DocumentsViewModel) -> Unit
) {
    // The State object itself is kept, not only its value, because TabsLambda and
    // PagerScreenLambda receive it and read it later through getUiState.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val state by uiState
    // Keyed on isLoading, so the remembered value is rebuilt each time loading flips.
    // AnimatedContent then fades between Loading and Content.
    var screenState by remember(state.isLoading) {
        mutableStateOf(if (state.isLoading) ScreenState4.Loading else ScreenState4.Content)
    }
    // initialPage is read only on first composition. It restores the page last recorded through
    // onPageChanged. The page count comes from EmcTab, the same source TabRow uses for its tabs.
    val pagerState = rememberPagerState(
        initialPage = state.currentPage
    ) {
        EmcTab.entries.size
    }
    // Seeded from the saved limit and offset, so the toolbar reappears as collapsed as it was. The
    // debounced effect below writes changes back.
    val scrollBehaviour = rememberToolbarScrollBehavior(
        state.toolbarState.heightOffsetLimit,
        state.toolbarState.heightOffset
    )

    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current.lifecycle

    // The top bar counts as expanded while the toolbar is (almost) not collapsed
    val isTransparentTopBar = remember(scrollBehaviour.state.heightOffset) {
        derivedStateOf {
            scrollBehaviour.state.heightOffset > -1f
        }
    }

    // A cancelled picker returns null, so only a non-empty Uri reaches onFilePicked. The !! is
    // only reached after that check.
    val documentLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.OpenDocument(),
        onResult = { uri ->
            if (!uri.isNullOrEmpty()) {
                viewModel.onFilePicked(uri!!)
            }
        }
    )

    // TakePicture writes into the Uri passed to launch and reports true on success. A photo is
    // accepted only on success with a non-empty cameraUri. Anything else, including backing out of
    // the camera, goes to onPhotoCancelled.
    val cameraLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicture(),
        onResult = {
            if (it && !state.cameraUri.isEmptyUri()) {
                viewModel.onPhotoTaken()
            } else {
                viewModel.onPhotoCancelled()
            }
        }
    )

    val galleryLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent(),
        onResult = { uri ->
            if (!uri.isNullOrEmpty()) {
                viewModel.onFilePicked(uri!!)
            }
        }
    )

    // None means no dialog is pending. PagerScreenLambda and SheetContent read and change this
    // value through getPermission and setPermission.
    val permissionHandling = remember { mutableStateOf(PermissionRequest.None) }

    // On denial, ManuallySet makes the dialog open settings instead of asking again. On grant
    // without a photo Uri, createPhotoUri is called and the cameraUri effect launches the camera
    // once the Uri arrives. An existing Uri is launched directly, because that effect would not
    // re-run for an unchanged key.
    val permissionResultLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = {
            if (!it) {
                permissionHandling.value = PermissionRequest.ManuallySet
            } else {
                if (state.cameraUri.isNullOrEmpty()) {
                    viewModel.createPhotoUri()
                } else {
                    cameraLauncher.launch(state.cameraUri)
                }
            }
        }
    )

    val sheetState = rememberModalBottomSheetState()
    // While true, the ModalBottomSheet is composed. It is cleared on dismiss, or by SheetContent
    // after hideSheet finishes.
    val showBottomSheet = remember { mutableStateOf(false) }
    // Scope tied to this composition. SheetContent uses it to run the suspending sheet hide.
    val coroutineScope = rememberCoroutineScope()

    val lifecycleEvent = rememberLifecycleEvent()
    // Restarts on every event that rememberLifecycleEvent reports, and forwards only ON_RESUME to
    // the view model.
    LaunchedEffect(lifecycleEvent) {
        if (lifecycleEvent == Lifecycle.Event.ON_RESUME) {
            viewModel.onResume()
        }
    }

    // snapshotFlow emits on every offset change while scrolling. debounce(500L) lets a value
    // through only after half a second without change, so the view model sees settled positions
    // rather than every frame.
    LaunchedEffect(scrollBehaviour.state) {
        snapshotFlow { scrollBehaviour.state.heightOffset }
            .debounce(500L)
            .collectLatest {
                viewModel.onToolbarStateChanged(scrollBehaviour.state)
            }
    }

    AnimatedContent(
        targetState = screenState,
        modifier = Modifier.fillMaxSize(),
        transitionSpec = fadeTransitionProvider(),
        label = "Animated Content"
    ) { targetState ->
        if (showBottomSheet.value) {
            // Dismissing by swipe or outside tap only clears the flag. Hiding from inside the
            // sheet goes through SheetContent, which gets the scope and sheetState for that.
            ModalBottomSheet(
                containerColor = AppTheme.colors.surface,
                shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
                onDismissRequest = {
                    showBottomSheet.value = false
                },
                sheetState = sheetState
            ) {
                with(
                    SheetContent(
                        coroutineScope, sheetState, viewModel, context, permissionResultLauncher,
                        showBottomSheet, permissionHandling
                    )
                ) { render() }
            }
        }

        // nestedScroll routes the pager's scroll deltas to the toolbar behaviour, which collapses
        // or expands the header. The test tag lets UI tests find the screen.
        Scaffold(
            modifier = Modifier
                .nestedScroll(scrollBehaviour.nestedScrollConnection)
                .statusBarsPadding()
                .testTag("EmcScreenTag"),
            containerColor = AppTheme.colors.surface,
            topBar = {
                // The tab row stays visible while loading; the profile header shows its shimmer
                // until content comes.
                TabsLambda(targetState, scrollBehaviour, viewModel, uiState, pagerState).renderTabs()
            }
        ) { contentPadding ->
            PagerScreenLambda(
                viewModel, pagerState, dDocumentsViewModel, permissionResultLauncher, uiState,
                isTransparentTopBar, showBottomSheet, permissionHandling
            ).renderPagerScreen(contentPadding)
        }
    }

    // snapshotFlow emits the current page at once and then on each change, from swipes or tab
    // taps. This keeps the view model's currentPage in step for the initialPage restore.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect {
            viewModel.onPageChanged(it)
        }
    }

    // Fires on each change of cameraUri to a non-empty value, which is the follow-up to
    // createPhotoUri. A repeated identical Uri does not relaunch from here.
    LaunchedEffect(state.cameraUri) {
        if (!state.cameraUri.isNullOrEmpty()) {
            cameraLauncher.launch(state.cameraUri)
        }
    }

    // Keyed on the flag value, so a second launch needs openGallery to become false and then true
    // again. onGalleryOpened is called right after the launch.
    LaunchedEffect(state.openGallery) {
        if (state.openGallery) {
            galleryLauncher.launch("image/*")
            viewModel.onGalleryOpened()
        }
    }

    LaunchedEffect(state.openDocuments) {
        if (state.openDocuments) {
            documentLauncher.launch(arrayOf("*/*"))
            viewModel.onDocumentPickerOpened()
        }
    }
}

/**
 * Each page obtains its view model through viewModel() with an anonymous factory. That factory
 * ignores modelClass and returns the handler's instance cast to T, which is why UNCHECKED_CAST is
 * suppressed. viewModel() caches per owner and class, so the handler is called only the first time
 * a tab is shown for that owner. Only the top padding from the Scaffold is applied.
 */
@Suppress("UNCHECKED_CAST")
@Composable
private fun Pager(
    pagerState: PagerState,
    padding: PaddingValues,
    registerTabViewModel: (DocumentsViewModel) -> Unit,
    enableNestedScroll: Boolean,
    onNavigate: (Int, Int) -> Unit,
    state: EmcState = EmcState(),
    onAddDocumentClick: () -> Unit = {}
) {
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(top = padding.calculateTopPadding()),
    ) { page ->
        val handler = LocalEmcHandler.current
        // Pages are matched by EmcTab ordinal. Any ordinal without a case renders an empty page.
        when (page) {
            EmcTab.Complaints.ordinal -> {
                val complaintsViewModel = viewModel<ComplaintsViewModelImpl>(
                    factory = object : ViewModelProvider.Factory {
                        override fun <T : ViewModel> create(modelClass: Class<T>): T =
                            handler!!.createComplaintsViewModel() as T
                    }
                )
                ComplaintsTabScreen(complaintsViewModel, enableNestedScroll, state.complaints, onNavigate)
            }

            EmcTab.Health.ordinal -> {
                val healthViewModel = viewModel<HealthViewModelImpl>(
                    factory = object : ViewModelProvider.Factory {
                        override fun <T : ViewModel> create(modelClass: Class<T>): T =
                            handler!!.createHealthViewModel() as T
                    }
                )
                HealthTabScreen(healthViewModel, enableNestedScroll)
            }

            EmcTab.Consultations.ordinal -> {
                val consultationsViewModel = viewModel<ConsultationsViewModelImpl>(
                    factory = object : ViewModelProvider.Factory {
                        override fun <T : ViewModel> create(modelClass: Class<T>): T =
                            handler!!.createConsultationsViewModel() as T
                    }
                )
                ConsultationsTabScreen(consultationsViewModel, enableNestedScroll, state.consultations, onNavigate)
            }

            EmcTab.Documents.ordinal -> {
                val documentsViewModel = viewModel<DocumentsViewModel>(
                    factory = object : ViewModelProvider.Factory {
                        override fun <T : ViewModel> create(modelClass: Class<T>): T =
                            handler!!.createDocumentsViewModel() as T
                    }
                )
                // Runs on every composition of the Documents page. Each time, it hands the same
                // cached instance to EmcScreen's dDocumentsViewModel callback.
                registerTabViewModel(documentsViewModel)
                val documents = state.documents
                // Remembering per view-model instance keeps one refresh reference across
                // recompositions instead of creating a new one each pass.
                val onRefresh = remember(documentsViewModel) { documentsViewModel::refresh }
                DocumentsTabScreen(
                    documentsViewModel,
                    enableNestedScroll,
                    documents,
                    onAddDocumentClick,
                    onRefresh,
                    onNavigate
                )
            }

            else -> {}
        }
    }
}

/**
 * Maps the request to the dialog's texts and buttons. Camera gets the camera title and a cancel
 * button wired to onDismiss. ManuallySet gets the error title and no cancel button. Any other
 * value gets the error title and a cancel button with a null click handler.
 */
@Composable
private fun PermissionsRequestDialog(
    permissionRequest: PermissionRequest,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    val title = stringResource(
        when (permissionRequest) {
            PermissionRequest.Camera -> localizations_id.permission_request_camera
            else -> localizations_id.permissions_error
        }
    )
    AppAlertDialog(
        positiveButton = localizations_id.button_ok,
        title = title,
        onNegativeClick = if (permissionRequest == PermissionRequest.Camera) onDismiss else null,
        negativeButton = if (permissionRequest != PermissionRequest.ManuallySet) {
            localizations_id.button_cancel
        } else {
            null
        },
        message = stringResource(id = localizations_id.permissions),
        onPositiveClick = onConfirm
    )
}

/** The tabs' pager, as [PagerScreenLambda] reaches it. */
@Composable
internal fun PagerDelegate(
    pagerState: PagerState,
    contentPadding: PaddingValues,
    selectedTab: (DocumentsViewModel) -> Unit,
    flag: Boolean,
    onSaveScroll: (Int, Int) -> Unit,
    state: EmcState,
    onOpenLogin: () -> Unit,
) = Pager(pagerState, contentPadding, selectedTab, flag, onSaveScroll, state, onOpenLogin)

/** The permission dialog, as [PagerScreenLambda] reaches it: confirming asks again, or opens the settings once refused for good. */
@Composable
internal fun PermissionsRequestDialogDelegate(
    request: PermissionRequest,
    onRequest: () -> Unit,
    onClearRequest: () -> Unit,
) {
    // Taken at composition so the confirm lambda can open the app's permission settings. Both
    // confirm branches then clear the request, closing the dialog.
    val context = LocalContext.current
    PermissionsRequestDialog(request, onDismiss = onClearRequest, onConfirm = {
        if (request != PermissionRequest.ManuallySet) onRequest() else context.openPermissionSettings()
        onClearRequest()
    })
}

/** The tab row, as the toolbar's sticky part ([PagerContentLambda]) reaches it. */
@Composable
internal fun TabRowDelegate(pagerState: PagerState) = TabRow(pagerState)

/**
 * The indicator indexes tabPositions by the pager's current page. This stays in range because both
 * the tabs and the page count come from EmcTab.entries. A tap animates the pager, and the page
 * effect in EmcScreen then reports the new page.
 */
@Composable
private fun TabRow(
    pagerState: PagerState
) {
    val sectionCoroutineScope = rememberCoroutineScope()

    ScrollableTabRow(
        selectedTabIndex = pagerState.currentPage,
        modifier = Modifier.fillMaxWidth(),
        containerColor = AppTheme.colors.surface,
        edgePadding = 0.dp,
        indicator = { tabPositions ->
            with(TabRowDefaults) {
                SecondaryIndicator(
                    Modifier.tabIndicatorOffset(tabPositions[pagerState.currentPage]),
                    color = AppTheme.colors.primary
                )
            }
        },
        divider = {}
    ) {
        // One tab per EmcTab entry in ordinal order, so a tab's index equals its page number.
        EmcTab.entries.forEach { section ->
            val selected = section.ordinal == pagerState.currentPage

            Tab(
                selected = selected,
                onClick = {
                    sectionCoroutineScope.launch {
                        pagerState.animateScrollToPage(section.ordinal)
                    }
                },
                text = {
                    TabRowLabel(tab = section, selected = selected)
                },
                selectedContentColor = AppTheme.colors.primary,
                unselectedContentColor = AppTheme.colors.onSurface
            )
        }
    }
}

/** The profile header, as the toolbar's header ([TabContentLambda]) reaches it. */
@Composable
internal fun TopContentDelegate(
    userProfile: UserProfile2?,
    initialAvatarUrl: String,
    onNavigateToPersonalInfo: () -> Unit,
    onSignIn: () -> Unit,
) = TopContent(userProfile, initialAvatarUrl, onNavigateToPersonalInfo, onSignIn)

/** The medical card's state as the header and the pager read it. */
internal fun State<EmcState>.getUiState(): EmcState = value

// The flags the pager and the sheet ([PagerScreenLambda], [SheetContent]) read and set.
internal fun State<Boolean>.readStateFlag(): Boolean = value
internal fun MutableState<PermissionRequest>.getPermission(): PermissionRequest = value
/**
 * Writing true composes the ModalBottomSheet in EmcScreen. Writing false removes it.
 */
internal fun MutableState<Boolean>.setSheetOpen(open: Boolean) { value = open }
internal fun MutableState<PermissionRequest>.setPermission(request: PermissionRequest) { value = request }

/** Hides the sheet, as [SheetContent] asks ([hideBottomSheet]). */
internal fun CoroutineScope.hideSheet(sheetState: SheetState, onHidden: () -> Unit) =
    hideBottomSheet(this, sheetState, onHidden)

/** The camera's permission, as [SheetContent] asks it ([requestCameraPermission]). */
internal fun Context.requestCameraPermissionDelegate(
    onGranted: () -> Unit,
    onShowRationale: () -> Unit,
    launcher: ManagedActivityResultLauncher<String, Boolean>,
) = requestCameraPermission(this, onGranted, onShowRationale, launcher)

/**
 * Builds the header: a clickable name row with avatar and age, and a row of three medical fields.
 * Every click target opens the profile for an authorized user and the login flow otherwise.
 * Authorized means a non-null user whose authorization reports isAuthorized true.
 */
@Composable
private fun TopContent(
    user: UserProfile2?,
    photo: String,
    onProfileClick: () -> Unit,
    onLoginClick: () -> Unit
) {
    val userAuthorised = user != null && user.authorization?.isAuthorized == true
    val userFields = user?.fields.orEmpty()

    val onClick = if (userAuthorised) onProfileClick else onLoginClick

    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(88.dp)
                .safeClickable(onClick)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val middleName = user?.middleName
            val firstName = user?.firstName
            val lastName = user?.lastName
            // Authorized user whose profile has neither first nor last name filled in
            val isProfileEmpty = userAuthorised &&
                firstName != null && firstName.isEmpty() &&
                lastName != null && lastName.isEmpty()

            // The name order differs by case. With last "B", first "A" and middle "C" the title is
            // "B A C". Without a middle name it is "A B". Empty first and last names give the
            // your-profile text. Anything else, including a signed-out user, gives the
            // login-or-register text.
            val title = if (userAuthorised && !firstName.isNullOrEmpty() && !lastName.isNullOrEmpty() &&
                !middleName.isNullOrEmpty()
            ) {
                "$lastName $firstName $middleName"
            } else if (userAuthorised && !firstName.isNullOrEmpty() && !lastName.isNullOrEmpty()) {
                "$firstName $lastName"
            } else if (isProfileEmpty) {
                stringResource(profile_strings.your_profile)
            } else {
                stringResource(profile_strings.login_or_register)
            }

            // ZonedDateTime.parse expects an ISO-8601 text with an offset and throws
            // DateTimeParseException on anything else; a profile without a birth date holds "".
            val birthDate = user?.birthDate?.takeIf(String::isNotEmpty)?.let { ZonedDateTime.parse(it) }
            // Whole years come from Period between the birth date, with its zone dropped, and
            // today's device date. A birth date one day short of its 34th anniversary gives 33.
            // That number picks the plural form and also fills its placeholder.
            val ageText = if (birthDate != null) {
                val birthDateText = formatDate(birthDate)
                val resources = LocalContext.current.resources
                val years = Period.between(birthDate.toLocalDate(), LocalDate.now()).years
                "$birthDateText, " + resources.getQuantityString(
                    localizations_plurals.plurals_years,
                    years,
                    Period.between(birthDate.toLocalDate(), LocalDate.now()).years
                )
            } else {
                ""
            }

            Avatar(user, photo)

            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f),
                verticalArrangement = Arrangement.Center
            ) {
                HeadlineText(
                    text = title,
                    maxLines = 2
                )
                // The age caption is shown only to an authorized user who has a birth date.
                if (userAuthorised && ageText.isNotEmpty()) {
                    CaptionText(
                        text = ageText,
                        maxLines = 1
                    )
                }
            }

            // The warning icon marks a profile with empty names. The arrow is always drawn.
            if (isProfileEmpty) {
                Image(
                    painterResource(design_drawables.ic_warning),
                    "",
                    Modifier.size(16.dp)
                )
            }
            Image(painterResource(design_drawables.ic_arrow_right_24dp), "")
        }

        // Each item looks up its field by code, taking the first match. A missing field gives null
        // and shows a dash. The 1, 1, 1.4 weights give blood type 1.4/3.4, about 41 percent, of
        // the width left after spacing.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(82.dp)
                .padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            UserDataItem(
                field = UserDataField.Height,
                userDataField = userFields.firstOrNull { it.code == MedCardFieldCode.Height.value },
                onClick = onClick,
                modifier = Modifier.weight(1f)
            )
            UserDataItem(
                field = UserDataField.Weight,
                userDataField = userFields.firstOrNull { it.code == MedCardFieldCode.Weight.value },
                onClick = onClick,
                modifier = Modifier.weight(1f)
            )
            UserDataItem(
                field = UserDataField.BloodType,
                userDataField = userFields.firstOrNull { it.code == MedCardFieldCode.BloodType.value },
                onClick = onClick,
                modifier = Modifier.weight(1.4f)
            )
        }
    }
}

/**
 * Shows an icon, a title and the value followed by a space and field.nameLabel(). A value of "180"
 * reads "180 " plus the label. An empty or missing value reads "- " plus the label, in the
 * secondary text color.
 */
@Composable
private fun UserDataItem(
    field: UserDataField,
    userDataField: MedCardRecordField?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val value = userDataField?.value.orEmpty()
    val text = buildString {
        append(if (value.isEmpty()) "-" else value)
        append(" ")
        append(field.nameLabel())
    }
    val textColor = if (value.isEmpty()) {
        AppTheme.colors.textSecondary
    } else {
        AppTheme.colors.onSurface
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(64.dp)
            .border(1.dp, AppTheme.colors.border, RoundedCornerShape(8.dp))
            .clip(RoundedCornerShape(8.dp))
            .safeClickable(onClick)
            .padding(horizontal = 8.dp),
        verticalArrangement = Arrangement.SpaceAround
    ) {
        Row {
            Image(
                painterResource(field.iconResId()),
                field.title(),
                Modifier.padding(end = 4.dp)
            )
            LabelText(
                text = field.title(),
                color = field.titleColor(),
                maxLines = 1
            )
        }
        BodyText(
            text = text,
            color = textColor
        )
    }
}

/**
 * Three cases. Initials are drawn when there is no photo and both names are present. An authorized
 * user otherwise gets the remote photo. Anyone else gets the empty avatar drawable, and the photo
 * is ignored.
 */
@Composable
private fun Avatar(user: UserProfile2?, photo: String) {
    // Initials are shown for an authorized user without a photo
    val showInitials = photo.isEmpty() &&
        user != null &&
        user.authorization?.isAuthorized == true &&
        user.firstName.isNotEmpty() &&
        user.lastName.isNotEmpty()

    val modifier = Modifier
        .size(64.dp)
        .clip(RoundedCornerShape(20.dp))
        .background(AppTheme.colors.avatarBackground)

    if (showInitials) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.Center
        ) {
            val initials = buildString {
                // The compiler cannot smart-cast user from showInitials, so the null check is
                // repeated here. A first name starting with "a" and a last name starting with "b"
                // give "AB".
                if (user != null) {
                    append(user.firstName.first())
                    append(user.lastName.first())
                }
            }.uppercase()
            HeadlineText(text = initials)
        }
    } else if (user != null && user.authorization?.isAuthorized == true) {
        // Placeholder, fallback and error all use the same empty avatar, so a loading, missing or
        // failed image looks the same.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current).data(photo).build(),
            contentDescription = "avatar",
            modifier = modifier,
            placeholder = painterResource(design_drawables.avatar_empty_64dp),
            fallback = painterResource(design_drawables.avatar_empty_64dp),
            error = painterResource(design_drawables.avatar_empty_64dp),
            contentScale = ContentScale.Crop
        )
    } else {
        Image(
            painterResource(design_drawables.avatar_empty_64dp),
            "avatar",
            modifier
        )
    }
}

/**
 * invokeOnCompletion also runs when the hide coroutine is cancelled. If the sheet is still visible
 * at that point, for example after an interrupted hide, onHidden is skipped and the show flag
 * stays set.
 */
@OptIn(ExperimentalMaterial3Api::class)
fun hideBottomSheet(
    coroutineScope: CoroutineScope,
    sheetState: SheetState,
    onHidden: () -> Unit
) {
    coroutineScope.launch {
        sheetState.hide()
    }.invokeOnCompletion {
        if (!sheetState.isVisible) {
            onHidden()
        }
    }
}

/**
 * Checks in a fixed order. An existing grant calls onGranted. Then Android's rationale check, true
 * after an earlier plain denial, calls onShowRationale. Otherwise the system request is launched.
 * That last path covers the first request and also a permanent refusal. For a permanent refusal
 * the launcher reports false at once, and EmcScreen then sets ManuallySet.
 */
private fun requestCameraPermission(
    context: Context,
    onGranted: () -> Unit,
    onShowRationale: () -> Unit,
    launcher: ManagedActivityResultLauncher<String, Boolean>
) {
    if (context.hasPermission(Manifest.permission.CAMERA)) {
        onGranted()
        return
    }
    if (ActivityCompat.shouldShowRequestPermissionRationale(context.findActivity(), Manifest.permission.CAMERA)) {
        onShowRationale()
        return
    }
    launcher.launch(Manifest.permission.CAMERA)
}
