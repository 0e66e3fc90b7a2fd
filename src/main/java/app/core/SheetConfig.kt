/*
 * Mutable sheet settings; by default the builder block disables search and multi-select, closes on
 * selection, and caps the count at 10.
 */
package app.core

import okhttp3.OkHttpClient

/**
 * Sheet settings.
 */
class SheetConfig : BaseDialogSettings() {
    var picker: OkHttpClient? = null

    var configBlock: HttpClientBuilder.() -> Unit = {
        setSearchEnabled(false)
        setMultiSelectEnabled(false)
        setCloseOnSelect(true)
    }

    var maxCount: Int = 10

    var pickerListener: PickerListener? = null
}
