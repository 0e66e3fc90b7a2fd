package app.core

data class PopularQuestion(
    val title: String,
    val imageUrls: HostUrls,
    val iconUrl: String,
    val id: PopularQuestionId,
    val background: String,
    val alias: PopularQuestionAlias,
    val type: PopularQuestionType,
    val order: Int,
    val visited: Boolean = false,
) {
    /**
     * Returns a copy with visited set; the receiver stays unchanged, so callers must keep the
     * result.
     */
    fun markVisited(): PopularQuestion =
        this.copy(visited = true)

    override fun toString(): String =
        "PopularQuestionKmpModel(title=$title, imageUrls=$imageUrls, iconUrl=$iconUrl, id=$id, background=$background, alias=$alias, type=$type, order=$order, visited=$visited)"
}

/** The popular question under the name its useful tab section takes it by (see its toString). */
typealias PopularQuestionKmpModel = PopularQuestion

@JvmInline
value class PopularQuestionId(val id: String)

/** The question's alias; the backend gives the question in focus the alias "active". */
@JvmInline
value class PopularQuestionAlias(val value: String) {
    fun isActive(): Boolean = value == "active"
}

@JvmInline
value class PopularQuestionType(val value: String)
