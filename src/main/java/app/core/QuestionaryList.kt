package app.core

/** Questionaries found for a request. */
data class QuestionaryList(
    val items: List<Questionary>,
)
