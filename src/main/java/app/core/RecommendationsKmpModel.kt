/*
 * Groups a list of recommendations with a list of checklists.
 */
package app.core

data class RecommendationsKmpModel(val recommendations: List<RecommendationKmpModel>, val checkLists: List<ChecklistKmpModel>)
