// Stand-in for WebRTC (org.webrtc, Google's libwebrtc for Android), a device and media engine no registry here serves:
// the legacy voice engine's settings (nothing to set).
package org.webrtc.voiceengine;

public final class WebRtcAudioUtils {
    private WebRtcAudioUtils() {
    }

    public static void setWebRtcBasedAcousticEchoCanceler(boolean enable) {
    }
}
