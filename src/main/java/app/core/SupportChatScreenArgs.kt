/*
 * Navigation arguments for the support chat screen, built from a Bundle by fromBundle. The
 * doctorChatInfo key must be present, though its value may be null. A missing key throws
 * IllegalArgumentException, and UnsupportedOperationException is thrown if DoctorChatArgs is
 * neither Parcelable nor Serializable.
 */
package app.core

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import kotlin.jvm.JvmStatic
import ru.dranenix.sdk.budu_sdk.impl.ui.screens.support_chat.DoctorChatArgs

data class SupportChatScreenArgs(
    val doctorChatInfo: DoctorChatArgs?
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SupportChatScreenArgs {
            // The class loader is set first so the bundle can unmarshal a value of this module's
            // own classes.
            bundle.setClassLoader(SupportChatScreenArgs::class.java.classLoader)
            val __doctorChatInfo: DoctorChatArgs?
            if (bundle.containsKey("doctorChatInfo")) {
                if (Parcelable::class.java.isAssignableFrom(DoctorChatArgs::class.java) ||
                    Serializable::class.java.isAssignableFrom(DoctorChatArgs::class.java)) {
                    __doctorChatInfo = bundle.get("doctorChatInfo") as DoctorChatArgs?
                } else {
                    throw UnsupportedOperationException(DoctorChatArgs::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"doctorChatInfo\" is missing and does not have an android:defaultValue")
            }
            return SupportChatScreenArgs(__doctorChatInfo)
        }
    }
}
