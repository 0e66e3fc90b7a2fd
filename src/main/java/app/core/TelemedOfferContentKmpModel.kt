/*
 * Holds an offer's optional icon, title, subtitle and color, plus two string lists.
 */
package app.core

data class TelemedOfferContentKmpModel(
    val icon: String?,
    val title: String?,
    val subtitle: String?,
    val color: String?,
    val listTitle: List<String>,
    val list: List<String>
)
