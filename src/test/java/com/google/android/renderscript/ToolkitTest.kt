/*
 * Checks that Toolkit.blur with radius 3 leaves pixels more than 3 away from a black-white edge
 * unchanged and alters those within 3.
 */
package com.google.android.renderscript

import android.graphics.Bitmap
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ToolkitTest {

    @Test
    fun blurSoftensASharpEdgeOnlyWithinTheRadius() {
        // Black on x 0..9, white on x 10..19.
        val bitmap = Bitmap.createBitmap(20, 5, Bitmap.Config.ARGB_8888)
        for (x in 0 until 20) for (y in 0 until 5) {
            bitmap.setPixel(x, y, if (x < 10) Color.BLACK else Color.WHITE)
        }

        val blurred = Toolkit.blur(bitmap, 3)

        // x=6 is 4 from the first white column at 10, beyond the radius; x=7 is 3 away, so white
        // reaches it. The white side mirrors this from x=9.
        assertEquals(Color.BLACK, blurred.getPixel(6, 2))
        assertNotEquals(Color.BLACK, blurred.getPixel(7, 2))
        assertNotEquals(Color.WHITE, blurred.getPixel(12, 2))
        assertEquals(Color.WHITE, blurred.getPixel(13, 2))
    }
}
