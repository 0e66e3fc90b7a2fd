/*
 * ViewModelProvider factory that returns the health factory's product cast unchecked to T,
 * whatever class is asked; null factories throws at create.
 */
package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class PersonalInfoViewModelFactory(
    private val factories: EmcTabViewModelFactories?,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return checkNotNull(factories).health.create() as T
    }
}
