/*
 * Builds a fragment of the class that encloses the concrete factory subclass through
 * FragmentFactory, then stores any params as a Serializable argument keyed by that class name.
 * create only delegates to newInstance, so overriding newInstance changes both.
 */
package app.core

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

abstract class ArgsFragmentFactory {


    internal lateinit var router: SystemMessageNotifier

    // Instantiates the declaring fragment class and stores the params under its class name.
    open fun newInstance(initParams: InitParams? = null): Fragment {

        // The subclass must be nested in a fragment class, because declaringClass is null
        // otherwise and the !! calls below throw.
        val className = javaClass.declaringClass?.name

        val fragment = FragmentFactory().instantiate(
            javaClass.declaringClass?.classLoader!!,
            className!!
        )

        val bundle = Bundle().apply {
            // With null params the bundle stays empty but is still set, so arguments is never
            // null.
            initParams?.let { putSerializable(className, it) }
        }

        fragment.arguments = bundle

        return fragment
    }

    fun create(initParams: InitParams? = null): Fragment = newInstance(initParams)
}
