package app.core

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import kotlinx.coroutines.flow.Flow

/**
 * The base of the chat screens: the chat's init params, the pickers (camera, photos, files) whose
 * results go to the chat's view model as uploads, and the flow collectors its screens use.
 */
abstract class ChatFragment(@LayoutRes layoutRes: Int) : BaseFragment2(layoutRes) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.getString("photoUri")?.let { photoUri = Uri.parse(it) }
        onSetupViews()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("photoUri", photoUri.toString())
    }

    /** Sets up the screen's views once its view is made. */
    open fun onSetupViews() = Unit

    /** The chat's view model. */
    abstract fun getPresenter(): Any

    private val initParams: ChatInitParams by initParamsLazy()

    /** The params the chat was opened with, which its view model is made from. */
    fun getViewModel(): ChatInitParams = initParams

    /** The locale of the app's configuration, which the chat's times are shown in. */
    fun getLocaleProvider(): LocaleProvider = LocaleProvider { resources.configuration.locales[0] }

    private var photoUri: Uri = Uri.EMPTY

    private val takePhoto = registerForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        if (taken) upload(photoUri)
    }

    private val pickPhotos = registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { uris ->
        uris.forEach(::upload)
    }

    private val pickFile = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let(::upload)
    }

    private fun upload(uri: Uri) {
        (getPresenter() as? ChatViewModelActions)?.uploadFile(uri)
    }

    /** Takes a photo into [uri]; it is sent once taken. */
    fun launchTakePhoto(uri: Uri) {
        photoUri = uri
        takePhoto.launch(uri)
    }

    /** Picks photos from the gallery; each is sent. */
    fun launchPickMultiplePhotos() {
        pickPhotos.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    /** Picks a file of any type to send. */
    fun showPickFileView() {
        pickFile.launch("*/*")
    }

    /** Opens a downloaded file ([uri]) in another app. */
    fun openFile(uri: Any?, fileType: Any?) {
        val context = context ?: return
        (uri as? Uri)?.let { ChatFileUploader.openFile(context, it) }
    }

    /** The user scrolls the chat down to its newest messages: the keyboard goes. */
    fun scrollToBottom() {
        ActivityStopHandler.handle(this)
    }

    fun showError(message: String) = showErrorDialog(message)

    /** A view binding of this fragment's view made by [bind]. */
    protected fun <T : Any> viewBinding(bind: (View) -> T): ViewBindingProperty<Fragment, T> =
        FragmentBindingProperty { fragment: Fragment -> bind(fragment.requireView()) }

    protected fun <T> Flow<T>.collectOnStart(collector: suspend (T) -> Unit) =
        this@ChatFragment.collectOnStart(this, collector)

    protected fun Flow<String>.collectTextOnStart(collector: suspend (String) -> Unit) =
        this@ChatFragment.collectTextOnStart(this, collector)

    /** Runs [collector] on each true value. */
    protected fun Flow<Boolean>.collectEventOnStart(collector: suspend (Unit) -> Unit) =
        this@ChatFragment.collectTrueOnStart(this, collector)

    /** Runs [collector] on each non-null value. */
    protected fun <T : Any> Flow<T?>.collectOnStartViaUtil(collector: suspend (T) -> Unit) =
        this@ChatFragment.collectOnStartViaUtil(this, collector)
}
