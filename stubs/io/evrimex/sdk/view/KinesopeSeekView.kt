// Stand-in for the Evrimex video-player SDK's KinesopeSeekView (io.evrimex.sdk, not served by any
// registry), a view that view_kinesope_player (ViewKinesopePlayerBinding) declares: a plain view.
package io.evrimex.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class KinesopeSeekView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
