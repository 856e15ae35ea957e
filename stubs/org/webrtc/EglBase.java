// Stand-in for WebRTC's org.webrtc.EglBase (an EGL context shared by encoders, decoders and
// renderers): there is no GL here, so the context is only a handle that shows whether it is released.
package org.webrtc;

public interface EglBase {
  int[] CONFIG_PLAIN = {};

  interface Context {
    long getNativeEglContext();
  }

  static EglBase create() {
    return new EglBase() {
      private boolean released;
      // Gives 1, then 0 after release; WebRTC's context gives the native EGL context handle.
      private final Context context = () -> released ? 0 : 1;

      @Override
      public Context getEglBaseContext() {
        return context;
      }

      @Override
      public void release() {
        released = true;
      }
    };
  }

  Context getEglBaseContext();

  void release();
}
