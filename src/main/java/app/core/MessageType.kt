package app.core

/**
 * The video call's messages over the chat hub, by their wire [type]: the published ones
 * (GetVisitors, Enter, Hangup) and the transient ones between the doctor and the user (as the
 * incoming call's decline sends "rtc-cancel").
 */
enum class MessageType(val type: String) {
    GetVisitors("get-visitors"),
    ActiveVisitors("active-visitors"),
    Enter("enter"),
    Offer("offer"),
    VideoOffer("video-offer"),
    VideoAnswer("video-answer"),
    NewIceCandidate("new-ice-candidate"),
    RtcSendProps("rtc-send-props"),
    RtcCancel("rtc-cancel"),
    Disconnect("disconnect"),
    Hangup("hangup"),
}
