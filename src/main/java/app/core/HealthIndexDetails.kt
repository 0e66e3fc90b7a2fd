/*
 * Wraps HealthIndexDetailsParams as a Serializable ButtonItem that builds its fragment from those
 * params; equality and hashing depend only on the params.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

class HealthIndexDetails(initParams: HealthIndexDetailsParams): ButtonItem, Serializable {
    /**
     * Java serialization of this item succeeds only if the params object is itself serializable.
     */
    val initParams = initParams;

    override fun equals(other: Any?): Boolean {
        if (this === other) return true;
        if (other is HealthIndexDetails) {
            if (initParams != other.initParams) return false;
            return true;
        } else {
            return false;
        }
    }

    override fun hashCode(): Int {
        var result = 0;
        // Starting from 0, the result equals initParams.hashCode(), which keeps it consistent with
        // equals.
        result = 31 * result + initParams.hashCode();
        return result;
    }

    override fun toString(): String {
        return "HealthIndexDetails(initParams=$initParams)";
    }

    /**
     * The factory argument is not used here.
     */
    override fun createFragment(factory: FragmentFactory): Fragment {
        return HealthIndexDetailsFragment.newInstance(initParams);
    }
}
