// Stand-in for WebRTC (org.webrtc, Google's libwebrtc for Android), a device and media engine no registry here serves:
// a camera's source of frames (none come).
package org.webrtc;

public class VideoSource {
    private final CapturerObserver capturerObserver = new CapturerObserver() {
    };

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    public void dispose() {
    }
}
