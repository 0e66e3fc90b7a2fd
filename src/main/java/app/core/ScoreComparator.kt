/*
 * Compares items by order, highest first, by swapping the arguments to compareValues.
 */
package app.core

class ScoreComparator : java.util.Comparator<PopularQuestion> {

	override fun compare(p0: PopularQuestion?, p1: PopularQuestion?) = compareValues(p1!!.order, p0!!.order)
}
