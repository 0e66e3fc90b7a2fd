/*
 * Holds one home navigation entry, with an optional icon resource.
 */
package app.core

data class HomeNavItemData(
    val id: Int,
    val titleRes: Int,
    val iconRes: Int?,
    val homeTab: HomeTab
)
