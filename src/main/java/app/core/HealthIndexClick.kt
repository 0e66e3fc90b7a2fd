/*
 * Click handler that reports the health index menu item to onSelect.
 */
package app.core

class HealthIndexClick(val onSelect: (MenuItemType) -> Unit) : () -> Unit {

    override fun invoke() {
        onSelect(MenuItemType.HEALTH_INDEX)
    }
}
