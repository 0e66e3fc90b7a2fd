/*
 * Click handler that reports the ambulance call menu item to onSelect.
 */
package app.core

class AmbulanceCallClick(val onSelect: (MenuItemType) -> Unit) : () -> Unit {

    override fun invoke() {
        onSelect(MenuItemType.CALL_AMBULANCE)
    }
}
