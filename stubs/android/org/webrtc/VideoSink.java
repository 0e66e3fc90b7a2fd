// Stand-in for WebRTC (org.webrtc, Google's libwebrtc for Android), a device and media engine no registry here serves:
// what a video track's frames go to (a renderer).
package org.webrtc;

public interface VideoSink {
}
