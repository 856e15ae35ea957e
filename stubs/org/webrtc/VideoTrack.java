// Stand-in for WebRTC's org.webrtc.VideoTrack: keeps its sinks and hands them the frames of its
// source while the track is enabled.
package org.webrtc;

import java.util.ArrayList;
import java.util.IdentityHashMap;

public class VideoTrack extends MediaStreamTrack {
  private static long lastSinkHandle;

  private final IdentityHashMap<VideoSink, Long> sinks = new IdentityHashMap<>();

  public VideoTrack(String id) {
    super(id, VIDEO_TRACK_KIND);
  }

  public void addSink(VideoSink sink) {
    if (sink == null) {
      throw new IllegalArgumentException("The VideoSink is not allowed to be null");
    }
    synchronized (sinks) {
      if (!sinks.containsKey(sink)) {
        sinks.put(sink, ++lastSinkHandle);
      }
    }
  }

  public void removeSink(VideoSink sink) {
    synchronized (sinks) {
      sinks.remove(sink);
    }
  }

  @Override
  public void dispose() {
    synchronized (sinks) {
      sinks.clear();
    }
    super.dispose();
  }

  /** A frame of the track's source. */
  void onFrame(VideoFrame frame) {
    // Disabled tracks pass nothing; WebRTC sends sinks black frames.
    if (!enabled()) return;
    ArrayList<VideoSink> targets;
    synchronized (sinks) {
      targets = new ArrayList<>(sinks.keySet());
    }
    for (VideoSink sink : targets) {
      sink.onFrame(frame);
    }
  }
}
