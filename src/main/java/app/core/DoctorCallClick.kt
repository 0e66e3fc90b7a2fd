/*
 * Click handler that reports the therapy doctor call item to onSelect.
 */
package app.core

class DoctorCallClick(val onSelect: (MenuItemType) -> Unit) : () -> Unit {

    override fun invoke() {
        onSelect(MenuItemType.THERAPY_DOCTOR_CALL)
    }
}
