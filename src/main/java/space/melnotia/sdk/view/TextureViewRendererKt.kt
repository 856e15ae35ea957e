@file:JvmName("TextureViewRendererKt")

package space.melnotia.sdk.view

import org.webrtc.TextureBufferImpl

/**
 * Returns a new TextureBufferImpl over the same texture, without a release callback.
 */
internal fun TextureBufferImpl.copy() = TextureBufferImpl(width, height, type,
  textureId, transformMatrix, toI420Handler, yuvConverter, null)
