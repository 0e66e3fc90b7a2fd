/*
 * Click handler that reports the certificate activation menu item to onSelect.
 */
package app.core

class CertificateActivationClick(val onSelect: (MenuItemType) -> Unit) : () -> Unit {

    override fun invoke() {
        onSelect(MenuItemType.CERTIFICATE_ACTIVATION)
    }
}
