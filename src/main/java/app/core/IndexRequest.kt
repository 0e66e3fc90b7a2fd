package app.core

/** The kind of questionary a request to the indexes repository is about. */
enum class IndexRequest {
    HealthIndex,
}
