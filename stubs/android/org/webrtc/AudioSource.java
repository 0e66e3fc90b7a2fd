// Stand-in for WebRTC (org.webrtc, Google's libwebrtc for Android), a device and media engine no registry here serves:
// the microphone's source (records nothing).
package org.webrtc;

public class AudioSource {
}
