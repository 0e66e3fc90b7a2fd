/*
 * Builds every requested view model from the documents factory, ignoring modelClass; checkNotNull
 * throws IllegalStateException when factories is null.
 */
package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactory(
    private val factories: EmcTabViewModelFactories?,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        checkNotNull(factories).documents.create() as T
}
