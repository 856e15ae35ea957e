// Stand-in for WebRTC's org.webrtc.TextureBufferImpl: a GL texture frame buffer with a reference
// count; the release callback runs when the last reference goes.
package org.webrtc;

import android.graphics.Matrix;
import android.os.Handler;

public class TextureBufferImpl implements VideoFrame.TextureBuffer {
  private final int width;
  private final int height;
  private final Type type;
  private final int id;
  private final Matrix transformMatrix;
  private final Handler toI420Handler;
  private final YuvConverter yuvConverter;
  private final Runnable releaseCallback;
  private int refCount = 1;

  public TextureBufferImpl(int width, int height, Type type, int id, Matrix transformMatrix,
      Handler toI420Handler, YuvConverter yuvConverter, Runnable releaseCallback) {
    this.width = width;
    this.height = height;
    this.type = type;
    this.id = id;
    this.transformMatrix = transformMatrix;
    this.toI420Handler = toI420Handler;
    this.yuvConverter = yuvConverter;
    this.releaseCallback = releaseCallback;
  }

  @Override
  public Type getType() {
    return type;
  }

  @Override
  public int getTextureId() {
    return id;
  }

  @Override
  public Matrix getTransformMatrix() {
    return transformMatrix;
  }

  @Override
  public int getWidth() {
    return width;
  }

  @Override
  public int getHeight() {
    return height;
  }

  public Handler getToI420Handler() {
    return toI420Handler;
  }

  public YuvConverter getYuvConverter() {
    return yuvConverter;
  }

  @Override
  public VideoFrame.I420Buffer toI420() {
    // This converts on the calling thread; WebRTC runs the conversion on toI420Handler's thread
    // and waits.
    return yuvConverter.convert(this);
  }

  @Override
  public synchronized void retain() {
    ++refCount;
  }

  @Override
  public void release() {
    boolean released;
    synchronized (this) {
      // A release past zero just makes the count negative; WebRTC's reference count throws
      // IllegalStateException there.
      released = --refCount == 0;
    }
    if (released && releaseCallback != null) {
      releaseCallback.run();
    }
  }
}
