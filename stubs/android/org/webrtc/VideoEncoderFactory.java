// Stand-in for WebRTC (org.webrtc, Google's libwebrtc for Android), a device and media engine no registry here serves:
// what encodes video (no codec here).
package org.webrtc;

public interface VideoEncoderFactory {
}
