// Stand-in for WebRTC's org.webrtc.GlRectDrawer: the default frame drawer (no GL here).
package org.webrtc;

public class GlRectDrawer implements RendererCommon.GlDrawer {}
