package app.core

/**
 * The medical card's tabs, in the order the pager shows them (a tab's page is its ordinal).
 */
enum class EmcTab {
    Complaints,
    Health,
    Consultations,
    Documents;

    /** The tab's title (a string resource). */
    val title: Int get() = tabTitleRes()
}
