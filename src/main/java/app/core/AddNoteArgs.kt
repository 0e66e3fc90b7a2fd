package app.core

/** The add-note screen's params: the emotion just picked, without its note yet. */
data class AddNoteArgs(val userEmotion: UserEmotion) : InitParams {
    /** The name the add-note view model reads [userEmotion] under. */
    val event: UserEmotion get() = userEmotion
}

typealias AddNoteUiState = BaseFeaturePresenter<UserEmotion?>
