// Stand-in for WebRTC (org.webrtc, Google's libwebrtc for Android), a device and media engine no registry here serves:
// what a capturer hands its frames to.
package org.webrtc;

public interface CapturerObserver {
}
