/*
 * Hands back the provided fragment as a ViewModelStoreOwner, calling the provider on every invoke.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerLambda(
    private val provider: () -> Fragment
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return provider()
    }
}
