// Stand-in for WebRTC's org.webrtc.PeerConnectionFactory: makes the local audio and video sources
// and their tracks.
package org.webrtc;

public class PeerConnectionFactory {
  public static class Builder {
    private DefaultVideoEncoderFactory videoEncoderFactory;
    private DefaultVideoDecoderFactory videoDecoderFactory;

    private Builder() {}

    public Builder setVideoEncoderFactory(DefaultVideoEncoderFactory videoEncoderFactory) {
      this.videoEncoderFactory = videoEncoderFactory;
      return this;
    }

    public Builder setVideoDecoderFactory(DefaultVideoDecoderFactory videoDecoderFactory) {
      this.videoDecoderFactory = videoDecoderFactory;
      return this;
    }

    public PeerConnectionFactory createPeerConnectionFactory() {
      // No initialize call is needed here; WebRTC throws IllegalStateException when
      // PeerConnectionFactory.initialize has not run first.
      return new PeerConnectionFactory(videoEncoderFactory, videoDecoderFactory);
    }
  }

  private final DefaultVideoEncoderFactory videoEncoderFactory;
  private final DefaultVideoDecoderFactory videoDecoderFactory;
  private boolean disposed;

  private PeerConnectionFactory(DefaultVideoEncoderFactory videoEncoderFactory,
      DefaultVideoDecoderFactory videoDecoderFactory) {
    this.videoEncoderFactory = videoEncoderFactory;
    this.videoDecoderFactory = videoDecoderFactory;
  }

  public static Builder builder() {
    return new Builder();
  }

  public AudioSource createAudioSource(MediaConstraints constraints) {
    checkPeerConnectionFactoryExists();
    return new AudioSource();
  }

  public AudioTrack createAudioTrack(String id, AudioSource source) {
    checkPeerConnectionFactoryExists();
    // The source is ignored, so the audio track is tied to no source.
    return new AudioTrack(id);
  }

  public VideoSource createVideoSource(boolean isScreencast) {
    checkPeerConnectionFactoryExists();
    return new VideoSource(isScreencast);
  }

  public VideoTrack createVideoTrack(String id, VideoSource source) {
    checkPeerConnectionFactoryExists();
    VideoTrack track = new VideoTrack(id);
    source.addTrack(track);
    return track;
  }

  public void dispose() {
    disposed = true;
  }

  private void checkPeerConnectionFactoryExists() {
    if (disposed) {
      throw new IllegalStateException("PeerConnectionFactory has been disposed.");
    }
  }
}
