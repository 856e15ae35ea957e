// Stand-in for WebRTC's org.webrtc.MediaConstraints: the (empty) constraints of an audio source.
package org.webrtc;

public class MediaConstraints {}
