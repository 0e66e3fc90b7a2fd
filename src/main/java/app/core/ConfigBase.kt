package app.core

/** What an intent that started the activity asks of it ([IncomingCallIntentFactory.parseIncomingCallIntent]). */
sealed class ConfigBase

/** A doctor calls: the incoming call screen. */
data class IncomingCall(val initParams: IncomingCallInitParams) : ConfigBase()

/** The call was accepted (from its notification): the consultation's chat with the call. */
data class IncomingCallReceived(val initParams: IncomingCallInitParams) : ConfigBase()

data object NoAction : ConfigBase()
