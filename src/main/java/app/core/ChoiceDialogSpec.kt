/*
 * Describes a choice dialog: its title ids, item renderer, column count and selection callback.
 */
package app.core

sealed class ChoiceDialogSpec<TItem>(
    val titlePair: Pair<Int, Int?>,
    val contentRenderer: (
        items: List<TItem>,
        selectedItem: TItem,
        onItemSelected: (TItem) -> Unit,
    ) -> Unit,
    val columns: Int,
    val onSelect: (TItem) -> Unit
)
