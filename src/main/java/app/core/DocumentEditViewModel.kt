/*
 * Holds the screen state for saving one file, given by URI, as a document with a title and chosen
 * tags. onResume loads every available tag, toggleTag adds or removes a chosen one, and
 * saveDocument copies the file into storage before creating the document from that copy and the
 * current state. Within this class each state change passes through applyStateUpdate, which only
 * overwrites the fields it is given.
 */
package app.core

import android.net.Uri
import androidx.core.net.toUri
import androidx.lifecycle.LifecycleOwner
import com.core.team.renins.domain.core.ApiException
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.time.ZonedDateTime
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class DocumentEditViewModel @AssistedInject constructor(
    @Assisted private val initParams: CreateDocumentInitParams,
    private val documentsKmpRepository: DocumentsRepository,
    private val filesRepository: FileStorage,
    private val resourcesProvider: ResourcesProvider,
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: Router,
    exceptionHandlers: List<@JvmSuppressWildcards ExceptionHandler>
) : BaseEditViewModel<CreateDocumentUiState>(
    analyticsProvider,
    launchStarter,
    router,
    exceptionHandlers
) {
    @AssistedFactory
    interface Factory {
        fun create(initParams: CreateDocumentInitParams): DocumentEditViewModel
    }

    /**
     * The preview URI is fixed at construction: isImageFile opens a stream on the URI, and
     * non-image files get Uri.EMPTY.
     */
    override val state: MutableStateFlow<CreateDocumentUiState> = MutableStateFlow(
        CreateDocumentUiState(
            imagePreviewUri = if (isImageFile()) initParams.uri.toUri() else Uri.EMPTY
        )
    )

    /**
     * Holds the running save, so a new save cancels the previous one before it can change state.
     */
    private var job: Job? = null

    private fun showResumeError(throwable: Throwable) {
        Logger.e(throwable)
        applyStateUpdate(error = throwable.mapError().getDescriptionOrDefault())
    }

    private fun showSaveError(throwable: Throwable) {
        Logger.e(throwable)
        val errorModel = throwable.mapError()
        // An API response of HTTP 413 (payload too large) swaps the mapped description for the
        // complaint_error string.
        if (throwable is ApiException && throwable.response?.code() == 413) {
            errorModel.description = resourcesProvider.getString(StringResources.complaint_error)
        }
        applyStateUpdate(
            loading = false,
            error = errorModel.getDescriptionOrDefault()
        )
    }

    /**
     * A null stream or a null type gives false.
     */
    fun isImageFile(): Boolean =
        filesRepository.openFileStream(initParams.uri.toUri())?.type.orEmpty() == "image"

    private fun removeTag(tagModel: TagKmpModel) {
        // Keeps every tag except those equal to tagModel.
        applyStateUpdate(activeTags = state.value.activeTags.filter { it != tagModel }.toSet())
    }

    private fun addTag(tagModel: TagKmpModel) {
        applyStateUpdate(activeTags = state.value.activeTags + tagModel)
    }

    override fun clearTitle() {
        // Passing "" rather than null is what overwrites error, because applyStateUpdate ignores
        // nulls.
        applyStateUpdate(error = "")
    }

    override fun toggleTag(tagModel: TagKmpModel) {
        if (tagModel in state.value.activeTags) removeTag(tagModel)
        else addTag(tagModel)
    }

    override fun setTitle(title: String) {
        applyStateUpdate(documentTitle = title)
    }

    override fun saveDocument() {
        job?.cancel()
        job = launchCoroutine {
            applyStateUpdate(loading = true)
            // The stored copy's fileName and id become the new document's filename and url.
            val fileInfo = filesRepository.copyUriToFile(initParams.uri.toUri())
            val newDocument = NewDocumentModel(
                createdAt = ZonedDateTime.now().toOffsetDateTime().toString(),
                title = state.value.documentTitle,
                filename = fileInfo.fileName,
                url = fileInfo.id,
                type = initParams.type,
                tags = state.value.activeTags.map { it.tagName },
                event = initParams.eventId
            )
            documentsKmpRepository.createDocument(newDocument)
            // Loading is cleared here only on success; a failure clears it in showSaveError.
            applyStateUpdate(
                loading = false,
                documentUploaded = true,
            )
        }.onError { showSaveError(it) }.launch()
    }

    override fun onResume(owner: LifecycleOwner) {
        // Tags are fetched again on every resume. A failure only sets error and leaves loading
        // unchanged.
        launchCoroutine {
            applyStateUpdate(
                allTags = documentsKmpRepository.getTags().toSet()
            )
        }.onError { showResumeError(it) }.start()
    }

    /**
     * A null argument means keep the current value, so no field can be set to null here. For
     * example, applyStateUpdate(loading = true) leaves error, tags and title as they were.
     */
    fun applyStateUpdate(
        loading: Boolean? = null,
        error: String? = null,
        allTags: Set<TagKmpModel>? = null,
        activeTags: Set<TagKmpModel>? = null,
        documentUploaded: Boolean? = null,
        imagePreviewUri: Uri? = null,
        documentTitle: String? = null
    ) {
        // update reapplies copy to the latest value if another writer changed state in the
        // meantime, so concurrent partial updates are not lost.
        state.update {
            it.copy(
                loading = loading ?: it.loading,
                error = error ?: it.error,
                allTags = allTags ?: it.allTags,
                activeTags = activeTags ?: it.activeTags,
                documentUploaded = documentUploaded ?: it.documentUploaded,
                imagePreviewUri = imagePreviewUri ?: it.imagePreviewUri,
                documentTitle = documentTitle ?: it.documentTitle,
            )
        }
    }
}
