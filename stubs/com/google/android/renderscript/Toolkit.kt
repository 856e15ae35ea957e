// Stand-in for the RenderScript Intrinsics Replacement Toolkit (com.google.android.renderscript,
// not served by any registry): its Gaussian blur, done on the CPU in plain Kotlin.
package com.google.android.renderscript

import android.graphics.Bitmap
import kotlin.math.exp

object Toolkit {

    /**
     * Returns a new bitmap: [inputBitmap] blurred with a Gaussian kernel reaching [radius] pixels
     * on each side, in two passes (rows, then columns). Pixels past the borders repeat the edge.
     */
    fun blur(inputBitmap: Bitmap, radius: Int = 5): Bitmap {
        val width = inputBitmap.width
        val height = inputBitmap.height
        val pixels = IntArray(width * height)
        inputBitmap.getPixels(pixels, 0, width, 0, 0, width, height)

        // The Toolkit requires a radius of 1 to 25, but any radius is taken here, and one below 1
        // gives an unblurred copy.
        if (radius > 0) {
            val kernel = gaussianKernel(radius)
            val rowsBlurred = IntArray(pixels.size)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    rowsBlurred[y * width + x] = weightedSum(kernel, radius) { offset ->
                        pixels[y * width + (x + offset).coerceIn(0, width - 1)]
                    }
                }
            }
            for (y in 0 until height) {
                for (x in 0 until width) {
                    pixels[y * width + x] = weightedSum(kernel, radius) { offset ->
                        rowsBlurred[(y + offset).coerceIn(0, height - 1) * width + x]
                    }
                }
            }
        }

        val outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        outputBitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return outputBitmap
    }

    /** Weights for offsets -radius..radius, summing to 1; the kernel spans about 2.5 sigma. */
    private fun gaussianKernel(radius: Int): FloatArray {
        val sigma = radius / 2.5f
        val kernel = FloatArray(2 * radius + 1) { i ->
            val offset = i - radius
            exp(-(offset * offset) / (2 * sigma * sigma))
        }
        val sum = kernel.sum()
        for (i in kernel.indices) kernel[i] /= sum
        return kernel
    }

    private inline fun weightedSum(kernel: FloatArray, radius: Int, pixelAt: (offset: Int) -> Int): Int {
        var a = 0f
        var r = 0f
        var g = 0f
        var b = 0f
        for (i in kernel.indices) {
            val pixel = pixelAt(i - radius)
            val weight = kernel[i]
            a += (pixel ushr 24) * weight
            r += (pixel shr 16 and 0xFF) * weight
            g += (pixel shr 8 and 0xFF) * weight
            b += (pixel and 0xFF) * weight
        }
        return (channel(a) shl 24) or (channel(r) shl 16) or (channel(g) shl 8) or channel(b)
    }

    private fun channel(value: Float): Int = (value + 0.5f).toInt().coerceIn(0, 255)
}
