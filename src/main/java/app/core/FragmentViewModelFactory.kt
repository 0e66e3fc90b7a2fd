package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/**
 * Builds a fragment's view model with [factoryProducer], which gets the view model's
 * SavedStateHandle (seeded with the fragment's arguments). The requested class is not checked:
 * whatever the producer returns is the view model.
 */
class FragmentViewModelFactory(
    fragment: Fragment,
    private val factoryProducer: (SavedStateHandle) -> ViewModel,
) : AbstractSavedStateViewModelFactory(fragment, fragment.arguments) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
        factoryProducer(handle) as T
}

typealias SavedStateHandleFactory = FragmentViewModelFactory

typealias SavedStateHandleViewModelFactory = FragmentViewModelFactory

typealias HandleViewModelFactory = FragmentViewModelFactory

typealias AssistedViewModelFactory = FragmentViewModelFactory

typealias LambdaViewModelFactory = FragmentViewModelFactory

typealias DiViewModelFactory = FragmentViewModelFactory

typealias SavedStateViewModelProviderFactory = FragmentViewModelFactory

/**
 * The fragment's own view model of type [VM], built by [creator] through a
 * [FragmentViewModelFactory] on first access.
 */
inline fun <reified VM : ViewModel> Fragment.fragmentViewModel(
    noinline creator: (SavedStateHandle) -> VM,
): Lazy<VM> = viewModels { FragmentViewModelFactory(this, creator) }

/** The fragment's own view model of type [VM], built by [creator] on first access. */
inline fun <reified VM : ViewModel> Fragment.viewModel(
    noinline creator: () -> VM,
): Lazy<VM> = viewModels { FragmentViewModelFactory(this) { creator() } }

/** The fragment's own view model of type [VM], built by [creator] on first access (as [fragmentViewModel]). */
inline fun <reified VM : ViewModel> Fragment.viewModelLazy(
    noinline creator: (SavedStateHandle) -> VM,
): Lazy<VM> = fragmentViewModel(creator)
