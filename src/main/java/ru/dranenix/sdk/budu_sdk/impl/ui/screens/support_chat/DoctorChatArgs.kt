/*
 * Carries three chat identifiers as a Parcelable, so they can be passed between Android
 * components. writeToParcel and createFromParcel must read and write the fields in the same order:
 * chatId, consultationId, then issueNumber.
 */
package ru.dranenix.sdk.budu_sdk.impl.ui.screens.support_chat

import android.os.Parcel
import android.os.Parcelable

data class DoctorChatArgs(
    val chatId: String = "",
    val consultationId: String = "",
    val issueNumber: String = "",
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.chatId)
        parcel.writeString(this.consultationId)
        parcel.writeString(this.issueNumber)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DoctorChatArgs> {
        /**
         * Each readString result is asserted non-null, which holds because writeToParcel only ever
         * writes non-null String fields.
         */
        override fun createFromParcel(parcel: Parcel): DoctorChatArgs {
            return DoctorChatArgs(
                chatId = parcel.readString()!!,
                consultationId = parcel.readString()!!,
                issueNumber = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<DoctorChatArgs?> {
            return arrayOfNulls(size)
        }
    }
}
