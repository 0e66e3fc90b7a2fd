/*
 * Shows the personal info form from PersonalInfoViewModel's three state flows and passes every tap
 * back to the view model, through reference objects or method references. The screen only reacts
 * to state. Changing the avatar starts with a dialog shown while state.filePickerOpened is set.
 * That dialog leads to a gallery or camera launcher, and both send their result to
 * onGalleryImagePicked. The date picker, the camera and opening an agreement file are started by
 * LaunchedEffects keyed on state fields. Each effect acts only while its field differs from its
 * "nothing pending" value (LocalDate.MIN or Uri.EMPTY).
 */
package app.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import java.time.LocalDate

/** The theme's colours, as the personal info's rows read them. */
@Composable
fun getColors() = AppTheme.colors

/** A row with [text] as its label, [value] and [description] under it; taps reach [onClick] when set. */
@Composable
fun rowWithTextAndBottomDivider(
    text: String,
    value: String,
    icon: Int,
    onClick: (() -> Unit)?,
    textColor: Color,
    description: String,
    descriptionTextColor: Color,
) = RowWithTextAndBottomDivider(
    hintText = text, titleText = value, bottomText = description, showInfoIcon = true, onClick = onClick,
    iconRes = icon, hintColor = descriptionTextColor, titleColor = textColor,
)

/** The avatar: the user's photo, else the empty avatar; a tap offers to change it. */
@Composable
fun renderAvatarItem(context: Context, state: PersonalInfoState, userProfile: UserProfile2?, onClick: () -> Unit) {
    // Both branches share this modifier, so the photo and the placeholder are the same 64dp circle
    // and both call onClick on tap.
    val modifier = Modifier.padding(16.dp).size(64.dp).clip(CircleShape).clickableWithRipple(onClick = onClick)
    // The placeholder shows when the URL is empty or the profile has no avatar id, and a null
    // profile counts as having none. A URL is drawn only while both are present.
    if (state.avatarUrl.isEmpty() || userProfile?.avatarId.isNullOrEmpty()) {
        Image(painterResource(R.drawable.avatar_empty_64dp), "avatar", modifier)
    } else {
        AsyncImage(state.avatarUrl, "avatar", modifier)
    }
}

/**
 * The personal info: avatar, names, birth date (through [showDateDialog]), height, weight and
 * blood type, the agreement's links, and the finish button that saves them.
 */
@Composable
fun PersonalInfoScreenUi(viewModel: PersonalInfoViewModel, showDateDialog: (LocalDate) -> Unit) {
    // The agreement text comes from nameState and its links from avatarState; both are drawn in
    // the last list item, above the finish button.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val agreement by viewModel.nameState.collectAsStateWithLifecycle()
    val links by viewModel.avatarState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val profile = state.userProfile
    // GetContent returns null when the user backs out of the picker; that becomes Uri.EMPTY, so
    // onGalleryImagePicked always gets a non-null Uri.
    val gallery = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        viewModel.onGalleryImagePicked(uri ?: Uri.EMPTY)
    }
    // TakePicture writes into the Uri it was launched with (state.documentUri, from the effect at
    // the end) and reports only success. The photo is handed on only when taken is true, while
    // clearAvatarPreview is called either way.
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        if (taken) viewModel.onGalleryImagePicked(state.documentUri)
        viewModel.clearAvatarPreview()
    }
    Scaffold(
        topBar = { SmallToolbar(onBackClick = BackClickReference(viewModel), title = stringResource(R.string.your_data)) },
        containerColor = AppTheme.colors.background,
    ) { padding ->
        if (state.loading) return@Scaffold loader()
        LazyColumn(Modifier.padding(padding)) {
            item { PersonalInfoItem(context, state, profile, AvatarClickedReference(viewModel)).renderItem(this) }
            item {
                NameFieldsItem(
                    profile, state, LastNameChangedReference(viewModel), FirstNameChangedReference(viewModel),
                    MiddleNameChangedReference(viewModel),
                ).renderNameFields(this)
            }
            item {
                // The birth date can be picked only while the profile has none, and a missing
                // profile counts as none. Once a date is set, the row is disabled and drawn at
                // 0.5f alpha instead of 1f.
                val enabled = profile?.birthDate.isNullOrEmpty()
                DateOfBirthItem(profile?.birthDate, state, enabled, BirthdayClickedReference(viewModel), if (enabled) 1f else 0.5f)
                    .renderDateOfBirth(this)
            }
            item { h4Text(stringResource(R.string.additional_information), Modifier.padding(start = 16.dp, top = 32.dp, end = 16.dp)) }
            // A missing profile or item list gives an empty list, so the height, weight and blood
            // type rows are built with no values.
            val fields = profile?.items.orEmpty()
            item { with(HeightItemContent(fields, viewModel::onHeightClicked)) { HeightItem() } }
            item { with(WeightItemContent(fields, viewModel::onWeightClicked)) { WeightItem() } }
            item { with(BloodTypeItemContent(fields, viewModel::onBloodTypeClick)) { BloodTypeItem() } }
            item {
                Column(Modifier.padding(16.dp)) {
                    if (agreement.isNotEmpty()) body2Text(agreement)
                    // Each link shows its tag as its text. A tap passes true, the tag and the item
                    // to the agreement callback, with missing values as empty strings.
                    links.forEach { link ->
                        body2Text(link.tag.orEmpty(), Modifier.clickableWithRipple {
                            AgreementClickedReference(viewModel)(true, link.tag.orEmpty(), link.item.orEmpty())
                        }, color = AppTheme.colors.primary)
                    }
                    // The error line appears only when the state holds a non-empty message.
                    if (state.error.isNotEmpty()) body2Text(state.error, color = AppTheme.colors.error)
                    PrimaryButton(
                        onClick = FinishButtonReference(viewModel), text = state.finishButtonText.uppercase(),
                        modifier = Modifier.fillMaxWidth().padding(top = 16.dp), isLoading = state.buttonLoading,
                    )
                }
            }
        }
    }
    // Dismissing the picker dialog calls closeFilePicker.
    if (state.filePickerOpened) {
        AlertDialog(
            onDismissRequest = viewModel::closeFilePicker,
            confirmButton = {},
            text = {
                Column {
                    body1Text(stringResource(R.string.add_file_from_gallery), Modifier.padding(12.dp).clickableWithRipple {
                        // GalleryActionReference runs before the system picker opens, and the
                        // picker is limited to image MIME types.
                        GalleryActionReference(viewModel)()
                        gallery.launch("image/*")
                    })
                    // This option does not open the camera itself. The launch happens in the
                    // documentUri effect below, once the view model sets a non-empty Uri.
                    body1Text(stringResource(R.string.add_file_from_camera), Modifier.padding(12.dp).clickableWithRipple { viewModel.onCameraPhotoRequested() })
                    // Deleting is offered only while the profile has an avatar id.
                    if (!profile?.avatarId.isNullOrEmpty()) {
                        body1Text(stringResource(R.string.delete_photo), Modifier.padding(12.dp).clickableWithRipple { DeleteAvatarReference(viewModel)() })
                    }
                }
            },
        )
    }
    if (state.dialogState.isOpen) {
        AlertDialog(
            onDismissRequest = DialogNegativeReference(viewModel),
            confirmButton = {},
            title = { h4Text(state.dialogState.title) },
            text = {
                LazyColumn(state = rememberLazyListState(state.dialogState.defaultSelectedIndex)) {
                    // Rows show each item's toString, and the list starts scrolled to
                    // defaultSelectedIndex only when first composed. A tap sends the row's index
                    // through DialogPositiveReference, and dismissing goes to
                    // DialogNegativeReference.
                    items(state.dialogState.items.size) { index ->
                        body1Text(state.dialogState.items[index].toString(), Modifier.fillMaxWidth().padding(8.dp).clickableWithRipple { DialogPositiveReference(viewModel)(index) })
                    }
                }
            },
        )
    }
    // An effect restarts only when its key changes. If the same date is set twice in a row without
    // a reset in between, the date dialog does not open again.
    LaunchedEffect(state.changeDate) { if (state.changeDate != LocalDate.MIN) showDateDialog(state.changeDate) }
    // The camera is launched with documentUri as the file to fill, and the TakePicture callback
    // above then reads that same Uri.
    LaunchedEffect(state.documentUri) { if (state.documentUri != Uri.EMPTY) camera.launch(state.documentUri) }
    LaunchedEffect(state.agreementUri) {
        if (state.agreementUri != Uri.EMPTY) {
            // The MIME type comes from the content resolver and may be null. The read-permission
            // flag lets the chosen app read the content Uri.
            val open = Intent(Intent.ACTION_VIEW).setDataAndType(state.agreementUri, context.contentResolver.getType(state.agreementUri))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
            // FileOpenedReference is called right after the chooser is started.
            context.startActivity(Intent.createChooser(open, context.getString(R.string.chooser_title)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            FileOpenedReference(viewModel)()
        }
    }
}
