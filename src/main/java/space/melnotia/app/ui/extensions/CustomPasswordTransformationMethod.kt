/*
 * Masks password text by showing every character of the source as a filled circle while keeping
 * the source's length.
 */
package space.melnotia.app.ui.extensions

import android.text.method.PasswordTransformationMethod
import android.view.View

object CustomPasswordTransformationMethod : PasswordTransformationMethod() {

    private const val PASSWORD_HIDE_SYMBOL = '\u25CF'

    override fun getTransformation(source: CharSequence?, view: View?): CharSequence {
        return object : CharSequence {
            /**
             * A null source gives length 0, so nothing is drawn.
             */
            override val length get() = source?.length ?: 0
            override fun get(index: Int) = PASSWORD_HIDE_SYMBOL
            override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
                // Builds a fresh string of endIndex - startIndex symbols; for example, 2 to 5
                // gives three circles.
                return PASSWORD_HIDE_SYMBOL.toString().repeat(endIndex - startIndex)
            }
        }
    }

}
