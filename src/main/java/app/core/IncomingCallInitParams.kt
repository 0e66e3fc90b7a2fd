package app.core

import com.core.team.chatdata.api.model.request.TelemedDataRequest

/**
 * A doctor's call as the VoIP push brings it: the doctor shown, the consultation's chat and the
 * doctor's id there ([callerId]), and the call's request (video or voice only). The incoming call
 * service reads it from its intent, the incoming call screen from its arguments.
 */
data class IncomingCallInitParams(
    val doctorName: String? = null,
    val doctorSpeciality: String? = null,
    val doctorImage: String? = null,
    val chatId: String? = null,
    val callerId: String? = null,
    val connectionId: String? = null,
    val telemedRequest: TelemedDataRequest? = null,
) : InitParams {
    /** The calling doctor as the screen shows it. */
    val participant: DoctorPresentationModel
        get() = DoctorPresentationModel(doctorName.orEmpty(), doctorSpeciality.orEmpty(), doctorImage)
}

/** The incoming call screen's params. */
typealias CallInitParams = IncomingCallInitParams

/** A doctor as the call screens show them. */
data class DoctorPresentationModel(val fullName: String, val specialityName: String, val avatarUrl: String?)

/** Starts and stops the incoming call service. */
interface IncomingCallServiceStarter {
    fun startService(initParams: IncomingCallInitParams)

    /** Stops the service a moment later. */
    fun stopService2()

    fun stop() = stopService2()
}

typealias IncomingCallStarter = IncomingCallServiceStarter
