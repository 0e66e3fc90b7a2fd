/*
 * Holds one created tracking item: its icon, type, title, lifecycle state, and the marked and
 * total day counts.
 */
package app.core

data class CreatedTrackingModel(
    val id: String,
    val iconUrl: String,
    val type: String,
    val title: String,
    val state: LifecycleState,
    val countDayMarked: Int,
    val countDayTotal: Int,
) {
    /**
     * Replaces the generated data-class text and labels instances CreatedTrackingKmpModel.
     */
    override fun toString(): String {
        return "CreatedTrackingKmpModel(id=" + id + ", iconUrl=" + iconUrl + ", type=" + type + ", title=" + title +
            ", state=" + state + ", countDayMarked=" + countDayMarked + ", countDayTotal=" + countDayTotal + ")"
    }
}
