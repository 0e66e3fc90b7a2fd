/*
 * Calls dalvik.system.CloseGuard through reflection, so the code still runs where that class is
 * missing. create() looks up get, open and warnIfOpen once. If any lookup fails, all three stay
 * null and both calls do nothing. The object that open returns must be passed back to warnIfOpen.
 */
package app.core

import java.lang.reflect.Method

class CloseGuardHelper(
    private val getMethod: Method?,
    private val openMethod: Method?,
    private val warnIfOpenMethod: Method?,
) {

    /**
     * Returns null when the methods were not found or when any invocation throws.
     */
    fun open(closer: String): Any? {
        if (getMethod == null)
            return null

        return try {
            val any = getMethod.invoke(null)
            // openMethod is never null here for a helper built by create(), since create sets all
            // three methods or none.
            openMethod!!.invoke(any, closer)
            any
        } catch (ignored: Exception) {
            null
        }
    }

    fun warnIfOpen(closeGuardInstance: Any?): Boolean {
        if (closeGuardInstance == null)
            return false

        return try {
            warnIfOpenMethod!!.invoke(closeGuardInstance)
            // A true result means only that the reflective call finished without throwing.
            true
        } catch (ignored: Exception) {
            false
        }
    }

    companion object {
        fun create(): CloseGuardHelper {
            var getMethod: Method? = null
            var openMethod: Method? = null
            var warnIfOpenMethod: Method? = null
            try {
                val closeGuardClass = Class.forName("dalvik.system.CloseGuard")
                getMethod = closeGuardClass.getMethod("get")
                openMethod = closeGuardClass.getMethod("open", String::class.java)
                warnIfOpenMethod = closeGuardClass.getMethod("warnIfOpen")
            } catch (ignored: Exception) {
                // All three are reset, so a lookup that fails partway through does not leave a
                // half-usable helper.
                getMethod = null
                openMethod = null
                warnIfOpenMethod = null
            }

            return CloseGuardHelper(getMethod, openMethod, warnIfOpenMethod)
        }
    }
}
