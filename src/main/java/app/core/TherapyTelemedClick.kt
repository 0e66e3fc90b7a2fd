/*
 * Click handler that reports MenuItemType.THERAPY_TELEMED to onSelect.
 */
package app.core

class TherapyTelemedClick(val onSelect: (MenuItemType) -> Unit) : () -> Unit {

    override fun invoke() {
        onSelect(MenuItemType.THERAPY_TELEMED)
    }
}
