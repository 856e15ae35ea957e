// Stand-in for WebRTC's org.webrtc.VideoSource: takes a capturer's frames (through its video
// processor when one is set) and hands them to the tracks made from it.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoSource {
  private final boolean isScreencast;
  private final List<VideoTrack> tracks = new CopyOnWriteArrayList<>();
  private VideoProcessor videoProcessor;
  private boolean isCapturerRunning;

  private final VideoSink deliverySink = frame -> {
    for (VideoTrack track : tracks) {
      track.onFrame(frame);
    }
  };

  private final CapturerObserver capturerObserver = new CapturerObserver() {
    @Override
    public void onCapturerStarted(boolean success) {
      isCapturerRunning = success;
      if (videoProcessor != null) videoProcessor.onCapturerStarted(success);
    }

    @Override
    public void onCapturerStopped() {
      isCapturerRunning = false;
      if (videoProcessor != null) videoProcessor.onCapturerStopped();
    }

    @Override
    public void onFrameCaptured(VideoFrame frame) {
      // Frames reach the processor or tracks unchanged here, unlike WebRTC's VideoSource, which
      // first runs each through its native source's adaptFrame, so adaptOutputFormat can crop,
      // scale or drop it.
      if (videoProcessor != null) {
        videoProcessor.onFrameCaptured(frame);
      } else {
        deliverySink.onFrame(frame);
      }
    }
  };

  VideoSource(boolean isScreencast) {
    this.isScreencast = isScreencast;
  }

  public CapturerObserver getCapturerObserver() {
    return capturerObserver;
  }

  public void setVideoProcessor(VideoProcessor newVideoProcessor) {
    if (videoProcessor != null) {
      videoProcessor.setSink(null);
      if (isCapturerRunning) videoProcessor.onCapturerStopped();
    }
    videoProcessor = newVideoProcessor;
    if (newVideoProcessor != null) {
      newVideoProcessor.setSink(deliverySink);
      if (isCapturerRunning) newVideoProcessor.onCapturerStarted(true);
    }
  }

  void addTrack(VideoTrack track) {
    tracks.add(track);
  }

  public void dispose() {
    setVideoProcessor(null);
    tracks.clear();
  }
}
