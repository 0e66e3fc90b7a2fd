// Stand-in for WebRTC (org.webrtc, Google's libwebrtc for Android), a device and media engine no registry here serves:
// the device's audio input and output (none).
package org.webrtc.audio;

public interface AudioDeviceModule {
}
