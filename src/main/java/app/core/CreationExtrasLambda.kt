/*
 * Supplies the creation extras for a lazily created view model: a given producer wins, otherwise
 * the resolved owner's default extras are used, or empty extras when that owner has no default
 * factory.
 */
package app.core

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasLambda(
    private val extrasProducer: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke()
            ?: owner.value.let { storeOwner ->
                if (storeOwner is HasDefaultViewModelProviderFactory) {
                    storeOwner.defaultViewModelCreationExtras
                } else CreationExtras.Empty
            }
    }
}
