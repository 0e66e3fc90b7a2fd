// Stand-in for WebRTC (org.webrtc, Google's libwebrtc for Android), a device and media engine no registry here serves:
// what decodes video (no codec here).
package org.webrtc;

public interface VideoDecoderFactory {
}
