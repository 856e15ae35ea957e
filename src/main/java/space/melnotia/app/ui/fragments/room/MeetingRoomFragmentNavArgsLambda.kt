/*
 * Supplies the fragment's arguments Bundle for reading navigation arguments, failing instead of
 * returning null.
 */
package space.melnotia.app.ui.fragments.room

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

public class MeetingRoomFragmentNavArgsLambda(
    private val fragment: Fragment
) : Lambda<Bundle>(0), Function0<Bundle> {
    override fun invoke(): Bundle {
        val result = fragment.getArguments()
        // A fragment created without arguments throws here, and the message names that fragment.
        return result ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
