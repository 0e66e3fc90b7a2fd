package app.core

/** The questionary type the backend knows an [IndexRequest] by. */
object IndexRequestFormatter {
    fun format(request: IndexRequest): String = request.name
}
