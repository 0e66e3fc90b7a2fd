// Stand-in for WebRTC (org.webrtc, Google's libwebrtc for Android), a device and media engine no registry here serves:
// the capture thread's texture helper (no texture).
package org.webrtc;

public class SurfaceTextureHelper {
    private SurfaceTextureHelper() {
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper();
    }

    public void dispose() {
    }
}
