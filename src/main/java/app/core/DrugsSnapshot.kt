/*
 * Pairs a list of drug courses with a Long update time.
 */
package app.core

data class DrugsSnapshot(
    val updatedTime:Long,
    val courses:List<DrugCourse>
)
